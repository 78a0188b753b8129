/*
 * Hosts a five-tab home screen and manages a Bluetooth connection to the device whose address is
 * saved in the application. The tab indicators come from composeLayout, and updateTab recolors
 * them on each tab change. initData reads the device type from the launching intent and loads the
 * stored device rows. It then stops a beacon service if it is running, starts the multi-device
 * Bluetooth service if it is not, and three seconds later broadcasts a connect request for the
 * saved address unless the application reports state 2. BroadReceiverCallBackFun receives the
 * connection-state broadcasts, updates the real-time fragment's connected icon, and re-sends
 * connect requests after an error or a disconnect.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.fragment.bugootpms.gone.RealTimeGonneFragment;
import com.teldelia.ble.smartcar.provider.UserDataProvider;
import com.teldelia.ble.smartcar.service.BeaconBluetoothService;
import com.teldelia.ble.smartcar.utils.Utils;
import com.teldelia.ble.taiya.service.MyBluetoothMultiService;
import com.teldelia.common.utils.AppUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.ToastUtils;
import com.teldelia.greendao.dao.TPMDeviceDetialDao;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.greendao.entity.TPMDeviceDetial;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TyHomeActivity extends BaseActivity implements TabHost.OnTabChangeListener, View.OnTouchListener {
	public final static int BIND = 111;
	public final static int CHANGE_EMAIL = 112;
	public final static int CHANGE_PWD = 113;
	public final static int CHANGE_PHONE = 114;
	public final static int SELECT_PHOTO_REQUEST_CODE = 200;
	public final static int CUT_PHOTO_REQUEST_CODE = 201;
	public final static int OPEN_PHOTO_REQUEST_CODE = 202;
	private TabHost mTabHost;
	/**
	 * imageList1 and tvlist1 are parallel lists, because each composeLayout call appends one entry
	 * to each. Index i in both therefore refers to the i-th tab added, and updateTab depends on
	 * this pairing.
	 */
	private List<ImageView> imageList1 = new ArrayList<ImageView>();
	private List<LinearLayout> tvlist1 = new ArrayList<LinearLayout>();
	public final static String OPENACTION = "com.teldelia.ble.jieyan.otheraction";
	private String mMacAddress = "";
	private int index = 0;
	/**
	 * Index of the highlighted tab. When updateTab runs it still holds the previous tab, because
	 * onTabChanged assigns the new value only after the call.
	 */
	private int currentId = 0;
	private static TyHomeActivity instance;
	private Handler mHandler;
	/**
	 * Static, so getDeviceType returns whatever the latest initData or setDeviceType stored,
	 * across instances.
	 */
	public static String mDeviceType;
	private TPMDeviceDetialDao mTPMDeviceDetialDao;
	private List<TPMDeviceDetial> mTPMDeviceDetialList;
	private GreenDaoUtils mGreenDaoUtils;
	private Context mContext;
	private int mDeviceNum;
	private String mMacAddressSimple;
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
		setContentView(R.layout.activity_tyhome);
		init();
		// The handler is created only after init returns. The disconnect branch of
		// BroadReceiverCallBackFun creates its own handler if this one is still null.
		mHandler = new Handler();
		instance = this;
	}

	@Override
	public void initView() {
		mTabHost = (TabHost) findViewById(R.id.tabhost);

	}

	@Override
	public void setListener() {

	}

	@Override
	public void initData() {
		mIntent = getIntent();
		// This is null when the launching intent carries no such extra.
		mDeviceType = mIntent.getStringExtra("USER_DEVICE_TYPE");
		LogUtils.e("---------所选的设备型号是-----------" + mDeviceType);
		mGreenDaoUtils = GreenDaoUtils.getInstance();
		mTPMDeviceDetialDao = mGreenDaoUtils.getDaoSession().getTPMDeviceDetialDao();
		mTPMDeviceDetialList = (List<TPMDeviceDetial>) mTPMDeviceDetialDao.loadAll();
		mDeviceNum = mTPMDeviceDetialList.size();
		mContext = this;
		// TabHost.setup must run before addTab when the TabHost is found with findViewById.
		mTabHost.setup();
		// The order of the addTab calls fixes the indices: real_time is 0, tire_log 1,
		// tire_setting 2, tire_setting_old 3 and me 4.
		TabHost.TabSpec realTimespace = mTabHost.newTabSpec("real_time")
				.setIndicator(composeLayout(getResources().getString(R.string.ac_home), R.drawable.taiya_jishi720))
				.setContent(R.id.home);
		TabHost.TabSpec infospace = mTabHost.newTabSpec("tire_log")
				.setIndicator(composeLayout(getResources().getString(R.string.ac_smart), R.drawable.taiya_rizhi720_1))
				.setContent(R.id.smart);
		TabHost.TabSpec seeting = mTabHost.newTabSpec("tire_setting")
				.setIndicator(
						composeLayout(getResources().getString(R.string.ac_nosmoke), R.drawable.taiya_shezhi720_1))
				.setContent(R.id.nosmoke);
		mTabHost.addTab(realTimespace);
		mTabHost.addTab(infospace);
		mTabHost.addTab(seeting);
		// 报警铃声的选择和旧版的调换只在旧版设置页里, 头像和退出登录只在旧版的"我"页里
		mTabHost.addTab(mTabHost.newTabSpec("tire_setting_old").setIndicator(composeLayout("", R.drawable.set_call)).setContent(R.id.setting_old));
		mTabHost.addTab(mTabHost.newTabSpec("me").setIndicator(composeLayout("", R.drawable.imglogo)).setContent(R.id.me));
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setOnTouchListener(this);
		// currentId is 0 here, so updateTab(0) highlights the first tab. Neither of its else
		// branches fires, so the other icons keep the drawables composeLayout gave them.
		mTabHost.setCurrentTab(currentId);
		updateTab(currentId);
		// Paired with unregisterBroad in onDestroy. From here on, connection-state broadcasts
		// reach BroadReceiverCallBackFun.
		mBroadManager.registerBroad();
		// 摒弃BeaconService这个服务的启动
		if (AppUtils.isServiceRunning(this, "com.teldelia.ble.smartcar.service.BeaconBluetoothService")) {
			LogUtils.w("----BeaconService--已经运行---要关闭---");
			Intent serviceIntent = new Intent(this, BeaconBluetoothService.class);
			stopService(serviceIntent);
		}
		if (AppUtils.isServiceRunning(this, "com.teldelia.ble.taiya.service.MyBluetoothMultiService")) {
			LogUtils.w("----MyBluetoothMultiService--已经运行");
		} else {
			LogUtils.w("----MyBluetoothMultiService--启动服务------");
			Intent serviceIntent = new Intent(this, MyBluetoothMultiService.class);
			startService(serviceIntent);
		}

		// When no ring name is set, a default name and the URI "0" are stored together.
		if (ExampleApplication.getInstance().getRingName() == null) {
			ExampleApplication.getInstance().setRingName("Bugoo speed");
			ExampleApplication.getInstance().setRingUri("0");
		}
		mMacAddress = application.getBugooTpmsMacAddress();
		if (application.getConnectState() == 2) {
			LogUtils.w("----Application--中蓝牙连接状态为已连接------");
		} else {
			// Only a 12-character address is used. The runnable reads the field when it runs,
			// three seconds later, not when it is posted.
			if (!StringUtils.isEmpty(mMacAddress) && mMacAddress.length() == 12) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						LogUtils.w("---发送开始连接广播---" + mMacAddress);
						sendConnectBroad(mMacAddress);
					}
				}, 3000);// 延迟三秒执行蓝牙的连接
			}
		}
	}

	/**
	 * 发送蓝牙连接广播
	 */
	private void sendConnectBroad(String mMacAddress) {
		// Only emptiness is checked here; the length check is done by the callers in initData and
		// in the delayed disconnect retry.
		if (!StringUtils.isEmpty(mMacAddress)) {
			String macWithColons = StringUtils.insertChar(2, mMacAddress, ":");
			LogUtils.e("------连接的mac-----" + macWithColons);
			// The same string serves as the action and as the extra key that carries the
			// colon-separated address.
			Intent intent = new Intent("com.teldelia.ble.taiya.ACTION_GATT_CONNECTED");
			intent.putExtra("com.teldelia.ble.taiya.ACTION_GATT_CONNECTED", macWithColons);
			sendBroadcast(intent);
		}

	}

	public static TyHomeActivity getInstance() {
		return instance;
	}

	/**
	 * Builds a vertical, centered container holding only the icon, with the default background
	 * color. The text argument is not added to the layout. The image and the container are stored
	 * at the same index of the two lists.
	 */
	public View composeLayout(String text, int img) {
		LinearLayout linearLayout = new LinearLayout(this);// 建立一个LinearLayout，存放图片
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);

		ImageView imageView = new ImageView(this);// 建立图片
		imageList1.add(imageView);
		imageView.setImageResource(img);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		linearLayout.addView(imageView, params);
		linearLayout.setBackgroundColor(getResources().getColor(R.color.maintextcolor));
		tvlist1.add(linearLayout);

		return linearLayout;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, including each return from another activity.
		ExampleApplication.getInstance().getDeviceData();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mBroadManager.unregisterBroad();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void OnResponse(String rs, int type) {
		// A null response is treated as a network failure: a toast is shown and nothing is parsed.
		if (rs == null) {
			Log.e("TyHomeActivity", "net 错误-------------------");
			displayToast(R.string.network_error);
			return;
		}
		Gson gson = new Gson();

	}

	public void showTest(View view) {
		if (!ExampleApplication.getInstance().isBinded()) {
			displayToast("请先绑定设备");
			return;
		}
		Intent intent = new Intent(this, TestDataShowActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// BIND with resultCode 0 (RESULT_CANCELED) shows a toast, and CHANGE_EMAIL is ignored. Any
		// other request code with non-null data, such as CHANGE_PWD, is rebroadcast under
		// OPENACTION. That broadcast carries the copied extras, the request code as arg0 and the
		// result code as arg1.
		switch (requestCode) {
		case BIND:
			if (resultCode == 0) {
				displayToast("未绑定打火机");
			}
			break;
		case CHANGE_EMAIL:
			break;
		default:
			if (data == null)
				return;
			Intent broadIntent = new Intent(OPENACTION);
			broadIntent.putExtras(data);
			broadIntent.putExtra("arg0", requestCode);
			broadIntent.putExtra("arg1", resultCode);
			sendBroadcast(broadIntent);
			break;
		}

	}

	/**
	 * The three known tags map to fixed indices, and the other tags use the TabHost's current
	 * index. Example: going from tab 1 to tab 0 calls updateTab(0) while currentId is still 1. Tab
	 * 0 gets its active icon and tab 1 goes back to its inactive icon.
	 */
	@Override
	public void onTabChanged(String tabId) {
		if (tabId.equals("tire_log")) {
			updateTab(1);
			currentId = 1;
		} else if (tabId.equals("real_time")) {
			updateTab(0);
			currentId = 0;
		} else if (tabId.equals("tire_setting")) {

			updateTab(2);
			currentId = 2;

		} else {
			updateTab(mTabHost.getCurrentTab());
			currentId = mTabHost.getCurrentTab();
		}

		// Selects the tag that just became current, so the shown tab stays the same.
		mTabHost.setCurrentTabByTag(tabId);
	}

	/**
	 * The parameter shadows the field: currentId is the new tab, and this.currentId is the
	 * previous one. Every tab's background is recolored. Only tabs 0 to 2 swap icons, so selecting
	 * tab 3 or 4 changes backgrounds alone.
	 */
	private void updateTab(int currentId) {
		for (int i = 0; i < imageList1.size(); i++) {
			LinearLayout l = tvlist1.get(i);
			if (currentId == i) {
				l.setBackgroundColor(getResources().getColor(R.color.common_newcolor));
			} else {
				l.setBackgroundColor(getResources().getColor(R.color.maintextcolor));
			}
		}
		switch (currentId) {
		case 0:
			imageList1.get(0).setImageDrawable(getResources().getDrawable(R.drawable.taiya_jishi720));
			if (this.currentId == 1) {
				imageList1.get(1).setImageDrawable(getResources().getDrawable(R.drawable.taiya_rizhi720_1));
			} else if (this.currentId == 2) {
				imageList1.get(2).setImageDrawable(getResources().getDrawable(R.drawable.taiya_shezhi720_1));
			}
			break;
		case 1:
			imageList1.get(1).setImageDrawable(getResources().getDrawable(R.drawable.taiya_rizhi720));
			if (this.currentId == 0) {
				imageList1.get(0).setImageDrawable(getResources().getDrawable(R.drawable.taiya_jishi720_1));
			} else if (this.currentId == 2) {
				imageList1.get(2).setImageDrawable(getResources().getDrawable(R.drawable.taiya_shezhi720_1));
			}
			break;
		case 2:
			imageList1.get(2).setImageDrawable(getResources().getDrawable(R.drawable.taiya_shezhi720));
			if (this.currentId == 0) {
				imageList1.get(0).setImageDrawable(getResources().getDrawable(R.drawable.taiya_jishi720_1));
			} else if (this.currentId == 1) {
				imageList1.get(1).setImageDrawable(getResources().getDrawable(R.drawable.taiya_rizhi720_1));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}


	@Override
	public void RequestResponeCallBackFun(RequestResponeBean requestResponeBean) {

	}

	public void logout() {
		ExampleApplication.getInstance().clearToken();
		// File.delete returns false when the icon file is absent, and that result is ignored.
		File bdFile = new File(Utils.iconImgPath);
		bdFile.delete();
		// Null selection arguments delete every row at this URI.
		getContentResolver().delete(UserDataProvider.UserDatasColumns.CONTENT_URI, null, null);
		Intent intent = new Intent(TyHomeActivity.this, LoginActivity.class);
		startActivity(intent);
		// The login screen is started before this activity finishes, so the user lands on login
		// and not on an empty back stack.
		super.finish();
	}

	@Override
	public void BroadReceiverCallBackFun(Intent arg0) {
		String action = arg0.getAction();
		if (action.equals("com.teldelia.ble.taiya.STATE_GATT_CONNECTED_ERROR")) {
			LogUtils.w("Ble 设备连接失败。。。");
			// On a connection error the connected icon is cleared, and a connect request is sent
			// right away, without the 12-character check.
			RealTimeGonneFragment.changeImageConnected(false);
			// 重连
			sendConnectBroad(mMacAddress);
		} else if (action.equals("com.teldelia.ble.taiya.STATE_GATT_DISCONNECTED")) {
			ToastUtils.showShort(getApplicationContext(), "蓝牙断开,正在重连...");
			LogUtils.w("Ble 设备连接断开重连....");
			RealTimeGonneFragment.changeImageConnected(false);
			// Guards against a broadcast that arrives before onCreate has created the handler.
			if (mHandler == null) {
				mHandler = new Handler();
			}
			// This retry runs 15 seconds after the disconnect. It uses mMacAddress, which is read
			// once in initData. Every disconnect queues its own retry, and index counts retries
			// until a connected broadcast resets it to 0.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The address is checked when the retry runs, so the same 12-character rule as
					// initData applies.
					if (!StringUtils.isEmpty(mMacAddress) && mMacAddress.length() == 12) {
						sendConnectBroad(mMacAddress);
					}
					index++;
					LogUtils.e("TyhomeActivity重连次数-----------------" + index);
				}
			}, 15000); // 15秒后执行Runnable中的run方法
		} else if (action.equals("com.teldelia.ble.taiya.STATE_GATT_CONNECTED")) {
			LogUtils.w("Ble 设备已连接...");
			// A successful connection resets the retry counter that each queued disconnect retry
			// increments.
			index = 0;
			RealTimeGonneFragment.changeImageConnected(true);
		} else if (action.equals("com.teldelia.ble.taiya.STATE_GATT_SERVICES_DISCOVERED")) {
		} else if (action.equals("com.teldelia.ble.taiya.STATE_GATT_CONNECTEDING")) {
			LogUtils.w("Ble 设备连接中...");
			RealTimeGonneFragment.changeImageConnected(false);
		}
	}

	public static void addText(String name) {

	}

	/**
	 * Returns the shared static value, which is null if the intent had no device type and nothing
	 * has been set since.
	 */
	public static String getDeviceType() {
		return mDeviceType;
	}

	public void setDeviceType(String mDeviceType) {
		TyHomeActivity.mDeviceType = mDeviceType;
	}

}
