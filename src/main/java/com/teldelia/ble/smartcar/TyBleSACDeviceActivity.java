/*
 * Scans for a Bluetooth LE device whose name contains "TPMS" and broadcasts its address so the
 * connection can be made elsewhere. It then moves on according to the connect or disconnect
 * broadcast that comes back. initData starts MyBluetoothMultiService when BLE is supported,
 * registers for broadcasts and starts the scan. The scan callback keeps the first match in
 * mDevice. A connected broadcast saves the device details and opens the bind or home screen. A
 * disconnected broadcast, or a scan timeout with no match, opens the reconnect screen, whose
 * result either closes this screen or scans again.
 */
package com.teldelia.ble.smartcar;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.teldelia.ble.smartcar.activity.MyDeviceBindActivity;
import com.teldelia.ble.smartcar.activity.TyHomeActivity;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.taiya.service.MyBluetoothMultiService;
import com.teldelia.common.utils.LogUtils;

/**
 * 如果没有应用内的蓝牙列表界面 扫描到设备 就会直接连接 如果连接失败跳到重新连接界面 连接成功之后 跳到主界面
 */
@TargetApi(18)
public class TyBleSACDeviceActivity extends BaseActivity
{
	private static final String TAG = "TyBleSACDeviceActivity";
	
	private Context mContext;
	private TyBleSACDeviceActivity mActivity;
	
	private boolean mIsScan = false;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothDevice mDevice;
	private Handler mHandler;

	/**
	 * Scan window in milliseconds; after 10000 ms (10 s) the delayed task in scanDevice stops the
	 * scan.
	 */
	private int searchTime = 10000;
	/**
	 * Makes the connected branch save details and start the next screen at most once, even if the
	 * broadcast repeats.
	 */
	private boolean isConnect = false;
	
	/**
	 * Chooses the bind screen over the home screen after connecting, and is passed on to the
	 * reconnect screen.
	 */
	private boolean isStartUnBindFace = false;//跳转需要
	/**
	 * Set in onDestroy so the scan timeout does not open the reconnect screen once this activity
	 * is gone.
	 */
	private boolean isFinish = false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ty_ble_sacdevice);
		
		init();
	}
	
	@Override
	public void initData()
	{
		isFinish = false;
		isStartUnBindFace = getIntent().getBooleanExtra("isStartUnBindFace", false);
		mContext = this;
		mActivity = this;
		mBluetoothAdapter = getBluetoothAdapter();
		mHandler = new Handler();

		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
		{
			displayToast(R.string.ble_not_supported);
		}
		else
		{
			Intent gattServiceIntent = new Intent(this,
					MyBluetoothMultiService.class);
			startService(gattServiceIntent);
		}
		
		// Registered before the scan starts so that connect and disconnect broadcasts are
		// received; unregistered in onDestroy.
		mBroadManager.registerBroad();//注册广播

		// 如果需要是在该页面搜索
		scanDevice(true);
		
	}

	@Override
	public void initView()
	{

	}

	@Override
	public void setListener()
	{
		
	}

	@Override
	public void onClick(View v)
	{
		
	}
	
	@Override
	public void OnResponse(String result, int requestSign)
	{
		
	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean resopneBean)
	{
		
	}

	@Override
	public void BroadReceiverCallBackFun(Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("com.teldelia.ble.taiya.STATE_GATT_CONNECTED"))
		{
			// 收到广播后进入下一个页面
			mActivity.finish();
			// finish() only schedules closing, so the rest of this branch still runs.
			if(!isConnect)
			{
				// The MAC is stored without colons, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
				application.setBugooTpmsMacAddress(mDevice.getAddress().replace(":", ""));
				application.setBugooTpmsName(mDevice.getName());
				if(isStartUnBindFace)
				{
					Intent intentBind = new Intent();
					intentBind.setClass(mContext, MyDeviceBindActivity.class);
					startActivity(intentBind);
				}
				else
				{
					Intent intentBind = new Intent();
					intentBind.setClass(mContext, TyHomeActivity.class);
					startActivity(intentBind);
				}
				isConnect = true;
			}
		}
		else if (action.equals("com.teldelia.ble.taiya.STATE_GATT_DISCONNECTED"))
		{
			LogUtils.e("TyBleSacDeviceActivity-------------ble连接失败");
			
			Intent intentBind = new Intent();
			intentBind.setClass(mContext, TyBleReConnectActivity.class);
			// Request code 20001 is matched in onActivityResult.
			mActivity.startActivityForResult(intentBind, 20001);	
		}
			
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 20001:
		{
			switch(resultCode)
			{
			// Result 20012 closes this screen; 20013 starts a new ten-second scan.
			case 20012:
			{
				finish();
			}
			break;
			case 20013:
			{
				scanDevice(true);
			}
			break;
			default:
			break;
			}	
		}
		break;
		default:break;
		}
	}
	// 开始或停止扫描
	public void scanDevice(final boolean enable)
	{

		if (enable)
		{
			// A timeout task is posted on every enabled scan, and each one stops scanning when it
			// runs.
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					mIsScan = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
					if (mDevice == null)
					{
						// 没有扫描到设备 进入重新连接界面
						if(!isFinish)
						{
							Intent intent = new Intent();
							intent.putExtra("isStartUnBindFace", isStartUnBindFace);
							intent.setClass(mContext, TyBleReConnectActivity.class);
							mActivity.startActivityForResult(intent, 20001);
						}
						
					}
				}
			}, searchTime);

			mIsScan = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		}
		else
		{
			mIsScan = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	// 蓝牙搜索的回调
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback()
	{

		// 搜索到蓝牙返回
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord)
		{
			// The work is moved to the main thread, where mHandler's timeout task also runs, so
			// both see mDevice in order.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{					
					// Devices with no name are skipped, and once mDevice is set, later results are
					// ignored.
					if (mDevice == null && device.getName() != null
							&& device.getName().contains("TPMS"))
					{
						// 保存该设备
						mDevice = device;
						// 通过广播让服务连接设备
						final Intent intent = new Intent(
								"com.teldelia.ble.taiya.ACTION_GATT_CONNECTED");
						intent.putExtra("com.teldelia.ble.taiya.ACTION_GATT_CONNECTED",
								device.getAddress());
						sendBroadcast(intent);
						
					}
				}
			});
		}
	};
	
	@Override
	public void onResume()
	{		
		super.onResume();
		
		if (!mBluetoothAdapter.isEnabled())
		{

		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Scanning stops whenever the screen leaves the foreground.
		scanDevice(false);
	}
	
	@Override
	public void onDestroy()
	{	
		super.onDestroy();
		
		isFinish = true;

		mBroadManager.unregisterBroad();
	}
}
