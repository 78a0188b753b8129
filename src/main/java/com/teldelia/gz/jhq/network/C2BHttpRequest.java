/*
 * Runs HTTP requests on background threads and delivers each outcome through a Handler to a single
 * HttpListener. JSON POST uses HttpURLConnection, while GET and multipart file upload use the
 * Apache DefaultHttpClient. Each request kind has one slot holding its worker thread, and a new
 * request of that kind interrupts and replaces the previous worker. Every worker message carries
 * the caller's connectType in arg1; NETWORK_RESULT also carries the body text, and NETWORK_FAIL
 * carries the HTTP status, or 0 after an exception. The handler turns these into
 * listener.OnResponse(body or null, connectType), then interrupts and clears all three slots.
 */
package com.teldelia.gz.jhq.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.utils.JsonUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * http数据的请求
 */
public class C2BHttpRequest {
    /**
     * Shared by all three request kinds and overwritten on every call, so each worker receives its
     * own copy of the URL through its constructor instead of reading this field later.
     */
    private String httpUrl;

    /**
     * Message what codes: NETWORK_RESULT puts the response body in obj, and NETWORK_FAIL puts the
     * HTTP status (or 0) in arg2; both put connectType in arg1.
     */
    public static final int NETWORK_RESULT = 101;
    public static final int NETWORK_FAIL = 102;

    //连接超时时间
    private static int timeout = 5*1000;

    /**
     * Receives every outcome on the handler's thread; the connectType passed back lets one
     * listener tell its different requests apart.
     */
    private HttpListener listener;
    /**
     * One slot per request kind, so at most one worker of each kind is referenced at a time;
     * closeConnection empties all three.
     */
    private PostJsonRequestThread postjsonRequest;
    private GetRequestThread getRequest;
    private postFileRequestThread fileRequest;

    public static int RES_OK = 1;
    public static int RES_ERROR = 2;
    public static int RES_OUT = 3;

    /**
     * The handler field is created during construction with Handler's no-argument constructor, so
     * this object must be built on a thread that has a Looper, such as the main thread, and the
     * listener is called on that thread.
     */
    public C2BHttpRequest(HttpListener listener) {
        this.listener = listener;
    }

    /**
     * Interrupting only sets each thread's interrupt flag, and the workers here never check it, so
     * an interrupted worker can still finish and post its message.
     */
    private void closeConnection() {
        if (postjsonRequest != null){
            postjsonRequest.interrupt();
            postjsonRequest = null;
        }
        if (getRequest != null){
            getRequest.interrupt();
            getRequest = null;
        }
        if (fileRequest != null){
            fileRequest.interrupt();
            fileRequest = null;
        }
    }

    public void postJsonRequest(String url,String params, int connectType){
        if (url.startsWith("http://")){
            httpUrl = url;
        } else {
            httpUrl = "http://api.server.example" + url;
        }
        // The previous JSON POST worker is interrupted and dropped before the new one starts, so
        // only the newest POST stays referenced.
        if (postjsonRequest != null){
            postjsonRequest.interrupt();
            postjsonRequest = null;
        }
        postjsonRequest = new PostJsonRequestThread(handler,httpUrl,params,connectType);
        postjsonRequest.start();
    }
    /**
     * Resolves the URL the same way as postJsonRequest and runs a GET; unlike the two POST paths
     * it sends no token header.
     */
    public void getRequest(String url, int connectType){
        if (url.startsWith("http://")){
            httpUrl = url;
        } else {
            httpUrl = "http://api.server.example" + url;
        }
        if (getRequest != null){
            getRequest.interrupt();
            getRequest = null;
        }
        getRequest = new GetRequestThread(handler,httpUrl,connectType);
        getRequest.start();
    }
    /**
     * path names the local file to upload; the worker wraps it in a File and sends it as one
     * multipart part.
     */
    public void postFileRequest(String url, String path, int connectType){
        if (url.startsWith("http://")){
            httpUrl = url;
        } else {
            httpUrl = "http://api.server.example" + url;
        }
        if (fileRequest != null){
            fileRequest.interrupt();
            fileRequest = null;
        }
        fileRequest = new postFileRequestThread(handler,httpUrl,path,connectType);
        fileRequest.start();
    }

    /**
     * Writes a static field, so the value applies to every instance at once. Only the file upload
     * reads it, as its connection timeout in milliseconds, 5000 by default.
     */
    public void setTimeout(int timeout){
        C2BHttpRequest.timeout = timeout;
    }

    /**
     * GET worker using a fresh DefaultHttpClient with its default timeouts. Statuses 200 and 201
     * count as success; any other status is reported with its code in arg2.
     */
    private class GetRequestThread extends Thread{
        private Handler handler;
        private String uriAPI;
        private int connectType;
        public GetRequestThread(Handler handler,String url, int connectType) {
            this.uriAPI = url;
            this.connectType = connectType;
            this.handler =handler;
        }
        @Override
        public void run() {
            super.run();
            HttpGet getRequest = new HttpGet(uriAPI);
            HttpResponse httpResponse;
            try {
                httpResponse = new DefaultHttpClient().execute(getRequest);
                int res = httpResponse.getStatusLine().getStatusCode();
                if (res == HttpStatus.SC_OK) {
                    String strResult = EntityUtils.toString(httpResponse.getEntity());
                    // The body is read on this worker thread, and only the finished string crosses
                    // to the handler's thread.
                    handler.obtainMessage(NETWORK_RESULT,connectType,0,strResult).sendToTarget();
                }else if (res == HttpStatus.SC_CREATED) {
                    String strResult = EntityUtils.toString(httpResponse.getEntity());
                    handler.obtainMessage(NETWORK_RESULT,connectType,0,strResult).sendToTarget();
                }else {
                    // The listed cases fall through to default, so every status other than 200 or
                    // 201 gets the same NETWORK_FAIL with the code in arg2.
                    switch (res) {
                        case HttpStatus.SC_BAD_REQUEST:
                        case HttpStatus.SC_UNAUTHORIZED:
                        case HttpStatus.SC_FORBIDDEN:
                        case HttpStatus.SC_NOT_FOUND:
                        case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                        default:
                            handler.obtainMessage(NETWORK_FAIL,connectType,res).sendToTarget();
                            break;
                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                // Exceptions report status 0 in arg2, a value no HTTP response carries, so 0 marks
                // a failure before any status arrived.
                handler.obtainMessage(NETWORK_FAIL,connectType,0).sendToTarget();
            } catch (IOException e) {
                e.printStackTrace();
                handler.obtainMessage(NETWORK_FAIL,connectType,0).sendToTarget();
            } catch (Exception e){
                e.printStackTrace();
                handler.obtainMessage(NETWORK_FAIL,connectType,0).sendToTarget();
            }
        }
    }

    /**
     * JSON POST worker over HttpURLConnection with fixed 8-second connect and read timeouts that
     * setTimeout does not affect.
     */
    private class PostJsonRequestThread extends Thread {
        private Handler handler;
        private String params;
        private String httpurl;
        private int connectType;
        public PostJsonRequestThread(Handler handler,String url, String params, int connectType) {
            this.handler =handler;
            this.httpurl = url;
            this.params = params;
            this.connectType = connectType;
        }
        @Override
        public void run() {
            super.run();
            try {
                URL url = new URL(httpurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setReadTimeout(8000);
                conn.setConnectTimeout(8000);
                conn.setInstanceFollowRedirects(true);
                conn.setRequestProperty("Content-Type", "application/json");
                // The token header is added only when the application returns a non-null token.
                String token = ExampleApplication.getInstance().getToken();
                if (token != null){
                    conn.setRequestProperty("token", token);
                }
                conn.connect();
                // params must be non-null here; it is written as UTF-8 bytes to match the
                // application/json content type.
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                //post参数
                dos.write(params.getBytes("utf-8"));
                dos.flush();
                dos.close();
                //获得响应状态
                int resultCode = conn.getResponseCode();
                // The body is read line by line and line breaks are dropped, e.g. a reply of "ab"
                // on one line and "cd" on the next reaches the listener as "abcd".
                if(HttpURLConnection.HTTP_OK == resultCode){
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    StringBuffer sb = new StringBuffer("");
                    while ((line = in.readLine()) != null) {
                        sb.append(new String(line.getBytes(),"utf-8"));
                    }
                    Log.d("debug ", httpurl + " " + params + " " + sb.toString());
                    handler.obtainMessage(NETWORK_RESULT, connectType, 0, sb.toString()).sendToTarget();
                    in.close();
                } else if(HttpURLConnection.HTTP_CREATED == resultCode){
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    StringBuffer sb = new StringBuffer("");
                    while ((line = in.readLine()) != null) {
                        sb.append(new String(line.getBytes(),"utf-8"));
                    }
                    Log.d("debug ", httpurl + " " + params + " " + sb.toString());
                    handler.obtainMessage(NETWORK_RESULT,connectType,0,sb.toString()).sendToTarget();
                    in.close();
                } else if(HttpURLConnection.HTTP_BAD_REQUEST == resultCode){
                    Log.d("debug ", httpurl + " " + params + " error " + resultCode);
                    handler.obtainMessage(NETWORK_FAIL,connectType,resultCode).sendToTarget();
                } else if (HttpURLConnection.HTTP_UNAUTHORIZED == resultCode){
                    Log.d("debug ", httpurl + " " + params + " error " + resultCode);
                    handler.obtainMessage(NETWORK_FAIL,connectType,resultCode).sendToTarget();
                } else if (HttpURLConnection.HTTP_FORBIDDEN == resultCode){
                    Log.d("debug ", httpurl + " " + params + " error " + resultCode);
                    handler.obtainMessage(NETWORK_FAIL,connectType,resultCode).sendToTarget();
                } else if (HttpURLConnection.HTTP_INTERNAL_ERROR == resultCode){
                    Log.d("debug ", httpurl + " " + params + " error " + resultCode);
                    handler.obtainMessage(NETWORK_FAIL,connectType,resultCode).sendToTarget();
                } else if (HttpURLConnection.HTTP_NOT_FOUND == resultCode){
                    Log.d("debug ", httpurl + " " + params + " error " + resultCode);
                    handler.obtainMessage(NETWORK_FAIL,connectType,resultCode).sendToTarget();
                } else {
                    Log.d("debug ", httpurl + " " + params + " error " + resultCode);
                    handler.obtainMessage(NETWORK_FAIL,connectType,resultCode).sendToTarget();
                }
                // Reached only when no exception was thrown.
                conn.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Each of these failures, from a malformed URL to a refused connection or a
                // timeout, reports NETWORK_FAIL with status 0; SocketTimeoutException lands in the
                // IOException branch.
                handler.obtainMessage(NETWORK_FAIL,connectType,0).sendToTarget();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                handler.obtainMessage(NETWORK_FAIL,connectType,0).sendToTarget();
            } catch (IOException e) {
                e.printStackTrace();
                handler.obtainMessage(NETWORK_FAIL,connectType,0).sendToTarget();
            }
        }
    }
    /**
     * Multipart upload worker: the file goes in a single part named "file", with the token header
     * when the application has one.
     */
    private class postFileRequestThread extends Thread {
        private Handler handler;
        private File file;
        private int connectType;
        private String uriAPI;
        public postFileRequestThread(Handler handler,String url, String path, int connectType) {
            this.uriAPI = url;
            this.connectType = connectType;
            this.handler = handler;
            this.file = new File(path);
        }
        @Override
        public void run() {
            HttpPost postRequest = null;
            HttpResponse response = null;
            try {
                postRequest = new HttpPost(uriAPI);
                String token = ExampleApplication.getInstance().getToken();
                if (token != null){
                    postRequest.setHeader("token",token);
                }
                DefaultHttpClient httpclient = new DefaultHttpClient();
                // The connection timeout comes from the static timeout (5000 ms unless setTimeout
                // changed it); the read timeout is fixed at 8000 ms.
                httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
                httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 8*1000);
                MultipartEntity reqEntity = new MultipartEntity();
                FileBody bin = new FileBody(file);
                reqEntity.addPart("file", bin);
                postRequest.setEntity(reqEntity);

                response = httpclient.execute(postRequest);
                int res = response.getStatusLine().getStatusCode();
                if (res == HttpStatus.SC_OK) {
                    // Decodes the response as UTF-8 explicitly, unlike the GET worker, which
                    // passes no charset.
                    String strResult = EntityUtils.toString(response.getEntity(),"UTF-8");
                    handler.obtainMessage(NETWORK_RESULT, connectType, 0, strResult).sendToTarget();
                } else if (res == HttpStatus.SC_CREATED) {
                    String strResult = EntityUtils.toString(response.getEntity(),"UTF-8");
                    handler.obtainMessage(NETWORK_RESULT, connectType, 0, strResult).sendToTarget();
                } else {
                    // The switch has only a default case, so every status other than 200 or 201 is
                    // reported with its code in arg2.
                    switch (res) {
                        default:
                            handler.obtainMessage(NETWORK_FAIL, connectType, res).sendToTarget();
                            break;
                    }
                }
            } catch (SocketTimeoutException e) {
                // A socket timeout reports status 0 like the other exceptions but prints no stack
                // trace.
                handler.obtainMessage(NETWORK_FAIL,connectType,0).sendToTarget();
            }catch(HttpHostConnectException e){
                e.printStackTrace();
                handler.obtainMessage(NETWORK_FAIL,connectType,0).sendToTarget();
            }catch(Exception e){
                e.printStackTrace();
                handler.obtainMessage(NETWORK_FAIL,connectType,0).sendToTarget();
            }
        }
    }

    /**
     * 创建handler，传入回调线程
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Runs on the Looper thread that created this object. NETWORK_FAIL reaches the
            // listener as a null body, so the status code in arg2 is not passed on, and any other
            // what value is ignored.
            super.handleMessage(msg);
            switch (msg.what) {
                case NETWORK_RESULT:
                    String strResult = (String) msg.obj;
                    listener.OnResponse(strResult, msg.arg1);
                    break;
                case NETWORK_FAIL:
                    listener.OnResponse(null, msg.arg1);
                    break;
                default:
                    break;
            }
            // Every message, success or failure, then interrupts and clears all three worker
            // slots, not only the one that replied.
            closeConnection();
        }
    };

    /**
     * Turns the map into JSON text with JsonUtils.getJson and sends it through the string
     * overload, so URL resolution and replacement of a running POST work the same way.
     */
    public void postJsonRequest(String url,HashMap<String,Object> postData, int connectType){
        String params = JsonUtils.getJson(postData);
        postJsonRequest(url,params,connectType);
    }
}
