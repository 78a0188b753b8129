/*
 * Calls a SOAP web method on a background thread with ksoap2 and hands the outcome through a
 * Handler to a RequestResponeCallBack. setRequestResponeType creates the bean that tags a call,
 * and SoapRequest captures that bean and starts a worker. execute then builds a SOAP 1.0 envelope
 * from the parameter map and stores the first result property on the bean. The handler records
 * 10001 for success or 10002 for failure on the bean and invokes the callback. Both a bean and the
 * callback must be set before a call for the callback to be reached.
 */
package com.teldelia.gz.jhq.network;

import android.os.Handler;
import android.os.Message;

import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapNetRequest {

    //服务空间名称
    private String nameSpace = "http://soap.example/";
    private String endPoint = "http://soap.example/api/service.asmx";
    private Interface.RequestResponeCallBack requestRespone;
    private RequestResponeBean responeBean;

    /**
     * Both values are read only when execute runs on the worker, so a change also affects calls
     * that have started but not yet reached execute.
     */
    public void setNameSpace(String nameSpace,String endPoint) {
        this.nameSpace = nameSpace;
        this.endPoint = endPoint;
    }

    public void setRequestRespone(Interface.RequestResponeCallBack requestRespone) {
        this.requestRespone = requestRespone;
    }

    /**
     * Creates a fresh bean each time, so calls already started keep their own bean and type.
     */
    public void setRequestResponeType(int requestResponeType){
        responeBean = new RequestResponeBean();
        responeBean.setResponeType(requestResponeType);
    }

    public void SoapRequest(final String methodName, final HashMap<String,Object> paramList){
        // each call answers with the bean tagged for it, though a later call tags a new one
        final RequestResponeBean responeBean = this.responeBean;
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute(methodName,paramList,responeBean);
            }
        }).start();
    }

    private void execute(String methodName,HashMap<String,Object> paramList,RequestResponeBean responeBean){
        //命名空间+网络上的方法名
        String soapAction = nameSpace + methodName;
        //创建SoapObject对象
        SoapObject soapObject = new SoapObject(nameSpace, methodName);

        //设置参数
        for (Map.Entry<String,Object> entry : paramList.entrySet()) {
            // Each map entry becomes one request property in the map's iteration order, which a
            // HashMap does not fix.
            soapObject.addProperty(entry.getKey(), entry.getValue());
        }

        //设置版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
        envelope.bodyOut = soapObject;
        // With dotNet set, ksoap2 encodes the request in the .NET style; bodyOut and
        // setOutputSoapObject both point at the same outgoing object.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);


        HttpTransportSE httpTransportSE = new HttpTransportSE(endPoint);
        try {
            //会话
            httpTransportSE.call(soapAction, envelope);
            SoapObject so = (SoapObject) envelope.bodyIn;
            Message msg = handler.obtainMessage(10001,responeBean);
            // Only the first property of the response body is kept, as text. Any failure here,
            // including a null bean or an empty response, falls to the catch block and reports
            // 10002.
            String soapResoult = so.getProperty(0).toString();
            // The content is stored on the bean before sendMessage, so the handler always sees it;
            // the message was obtained earlier but is only queued here.
            responeBean.setResponeContent(soapResoult);
            handler.sendMessage(msg);
        } catch (Exception e) {
            LogUtils.w("错误：" + e.getMessage());
            e.printStackTrace();
            Message msg = handler.obtainMessage(10002,responeBean);
            handler.sendMessage(msg);
        }

    }

    /**
     * Built at field initialization with the constructing thread's Looper, so the callback runs on
     * that thread. Messages without a bean are dropped, and the two codes differ only in the state
     * recorded on the bean.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            RequestResponeBean responeBean = (RequestResponeBean) msg.obj;
            if (responeBean != null && msg != null){
                if (msg.what == 10002){
                    responeBean.setResponeState(msg.what);
                    requestRespone.RequestResponeCallBackFun(responeBean);
                }else if (msg.what == 10001){
                    responeBean.setResponeState(msg.what);
                    requestRespone.RequestResponeCallBackFun(responeBean);
                }
            }
        }
    };


}
