/*
 * Base fragment for screens inside TyHomeActivity that make HTTP requests and receive broadcasts.
 * onCreate creates a request object that reports back to this fragment, and registers a broadcast
 * manager that calls BroadReceiverCallBackFun until onDestroy unregisters it. Subclasses must
 * implement OnResponse; the broadcast callback does nothing unless it is overridden.
 */
package com.teldelia.ble.smartcar.fra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.teldelia.ble.smartcar.BroadManager;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.activity.TyHomeActivity;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.gz.jhq.network.C2BHttpRequest;
import com.teldelia.gz.jhq.network.HttpListener;

public abstract class FragmentLay extends Fragment implements HttpListener, Interface.BroadReceiverCallBack{

	protected BroadManager mBroadManager;					//注册广播
	protected C2BHttpRequest request;
	protected TyHomeActivity activity;
	protected ExampleApplication application;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This cast throws ClassCastException if the host is any other activity.
		activity = (TyHomeActivity) getActivity();
		request = new C2BHttpRequest(this);
		mBroadManager = new BroadManager(getActivity());			
		mBroadManager.registerBroad();
		mBroadManager.addBroadCallBack(this);
		application = ExampleApplication.getInstance();
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mBroadManager.unregisterBroad();
	}
	
	
	@Override
	public void BroadReceiverCallBackFun(Intent intent) {}


	@Override
	public abstract void OnResponse(String result, int action);
	
	/**
	 * 
	 * <br>功能简述: 显示资源文件中文字
	 * @param resid
	 */
	protected void displayToast(int resid){
		// getResources needs an attached fragment, so the toast is skipped when the fragment is
		// detached.
		if(getActivity()!=null){
			displayToast(getResources().getString(resid));
		}
	}
	
	/**
	 * 
	 * <br>功能简述: Toast提示信息
	 * @param text
	 */
	protected void displayToast(String text){
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
	
	
	
}
