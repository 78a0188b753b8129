/*
 * Common base for the app's screens. onCreate locks portrait orientation and builds the helpers
 * subclasses use: HTTP and SOAP request objects that report back to this activity, the application
 * and database singletons, a detached empty-state view, a broadcast manager that calls
 * BroadReceiverCallBackFun, and an empty params map. Subclasses then call init.
 * getBluetoothAdapter checks for BLE support before it reaches the adapter.
 */
package com.teldelia.ble.smartcar.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teldelia.ble.smartcar.BroadManager;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.ble.smartcar.utils.DBHandler;
import com.teldelia.ble.smartcar.utils.LoginUtil;
import com.teldelia.ble.smartcar.view.WaitingDialog;
import com.teldelia.gz.jhq.network.C2BHttpRequest;
import com.teldelia.gz.jhq.network.HttpListener;
import com.teldelia.gz.jhq.network.SoapNetRequest;

import java.util.HashMap;

/**
 * The base customer of the class<br/>
 * all activity must inherit {@link BaseActivity}<br/>
 * all you must overwrite abstract method {@link #initView()}, {@link #setListener()}, {@link #initData()}
 * 
 */
@TargetApi(18)
public abstract class BaseActivity extends FragmentActivity implements
		HttpListener, View.OnClickListener, Interface.RequestResponeCallBack,Interface.BroadReceiverCallBack {
	protected ExampleApplication application;
	protected DBHandler dbHandler;
	/**
	 * Created lazily by showWaitDialog and reset to null by dismissWaitDialog, so null means no
	 * waiting dialog exists.
	 */
	protected Dialog dialog;

	protected LoginUtil lu = null;
	protected Activity mCtx;
	/**
	 * Inflated in onCreate with no parent, so it is not on screen until a subclass places it.
	 */
	protected View emptyView;
	protected TextView emptyDesc;
	protected C2BHttpRequest request;
	protected SoapNetRequest mRequest;
	protected BroadManager mBroadManager;
	/**
	 * Null until onCreate runs; each activity then gets its own empty map.
	 */
	protected HashMap<String, Object> params =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		request = new C2BHttpRequest(this);
		mCtx = this;
		mRequest = new SoapNetRequest();
		mRequest.setRequestRespone(this);
		application = ExampleApplication.getInstance();
		dbHandler = DBHandler.getInstance(this);
		emptyView = View.inflate(this, R.layout.activity_empty, null);
		emptyDesc = (TextView) emptyView.findViewById(R.id.emptyview_txt);
        mBroadManager = new BroadManager(this);
		mBroadManager.addBroadCallBack(this);
		params = new HashMap<String, Object>();
	}
	/**
	 * onCreate does not call this, so a subclass must; the fixed order lets setListener and
	 * initData rely on what initView sets up.
	 */
	public void init(){
		initView();
		setListener();
		initData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// closeDb is a static call, so it acts on DBHandler as a whole rather than on this
		// activity's dbHandler field.
		DBHandler.closeDb();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		// Re-applies portrait if the requested orientation changed after onCreate.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Repeated calls reuse the same dialog instead of stacking new ones.
	 */
	public void showWaitDialog() {
		if (dialog == null)
			dialog = new WaitingDialog(this);

		dialog.show();
	}
	
	public void dismissWaitDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field makes the next showWaitDialog build a fresh dialog; with no
			// dialog this method does nothing.
			dialog = null;
		}
	}
	/**
	 * display the toast
	 * @param resId
	 */
	protected void displayToast(int resId) {
		displayToast(getResources().getString(resId));
	}
	/**
	 * display the toast
	 * @param text
	 */
	protected void displayToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 返回
	 * @param view
	 */
	public void back(View view) {
		// The View argument is ignored; taking one lets this method serve as a click handler.
		finish();
	}

	public abstract void initView();
	public abstract void setListener();
	public abstract void initData();
	/**
	 * Shows a toast and returns null when the device lacks BLE, so callers must check for null.
	 */
	public BluetoothAdapter getBluetoothAdapter() {
		// 检查当前手机是否支持ble 蓝牙,如果不支持返回 null
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			displayToast(R.string.ble_not_supported);
			return null;
		}
		// 初始化 Bluetooth adapter, 通过蓝牙管理器得到一个参考蓝牙适配器 API18
		// 以上使用
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		return bluetoothManager.getAdapter();
	}

	/**
	 * Empty by default, so a subclass overrides it only when it needs the broadcasts routed
	 * through mBroadManager.
	 */
	@Override
	public void BroadReceiverCallBackFun(Intent intent) {
	}
}
