/*
 * Hosts three tabs (real-time, tire log and device settings) as fragments in one container, and
 * switches between them by hiding every fragment that exists and then showing or lazily adding the
 * chosen one in a single transaction. On data setup it reads a stored JSON record for an id and
 * token. It reattaches fragments the manager already holds by tag. If the phone supports BLE, it
 * forces Bluetooth on, stops the multi-service when it is running and starts the beacon service
 * when it is not. Public getters and setters expose the id, token, learning position and voice
 * sync flag to other code.
 */
package com.teldelia.ble.smartcar.activity.bugootpms.freego1;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldelia.base.BaseActivity;
import com.teldelia.bean.UserBugooResSer;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.fragment.bugootpms.freego1.DeviceSettingFreeGoFragment;
import com.teldelia.ble.smartcar.fragment.bugootpms.freego1.RealTimeFreeGoFragment;
import com.teldelia.ble.smartcar.fragment.bugootpms.freego1.TireLogFreeGoFragment;
import com.teldelia.ble.smartcar.service.BeaconBluetoothService;
import com.teldelia.ble.taiya.service.MyBluetoothMultiService;
import com.teldelia.common.utils.AppUtils;
import com.teldelia.common.utils.BleUtils;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;

public class TirePressureFreegoActivity extends BaseActivity {

	private ImageView mIvRealTime;
	private ImageView mIvTireLog;
	private ImageView mIvSetting;
	private LinearLayout mLlRealTime;
	private LinearLayout mLlLog;
	private LinearLayout mLlSetting;

	private RealTimeFreeGoFragment mRealTimeFragment;
	private TireLogFreeGoFragment mTireLogFragment;
	private DeviceSettingFreeGoFragment mDeviceSettingFragment;

	private String mBugooIdJson;
	private UserBugooResSer.UserBugooIdRes mUserBugooIdRes;
	/**
	 * Stays 0 when the stored record is missing or incomplete, so getBugooid then returns "0".
	 */
	private int mBugooid;
	private String mToken;
	private FragmentManager mFragmentManager;
	private FragmentTransaction mTransaction;
	private final int REQUEST_CODE = 100;
	/** 正在学习的胎位,-1表示否 */
	private int learnIDLocation = -1;
	private boolean isSyncVoice = true;

	@Override
	public void initData() {
		mBugooIdJson = SPUtils.getString(getApplicationContext(), "user_bugooid_detial");
		mUserBugooIdRes = FastJsonUtils.json2Object(mBugooIdJson, UserBugooResSer.UserBugooIdRes.class);
		// Both fields are copied only when parsing gave an object and the token is non-empty;
		// otherwise mBugooid keeps 0 and mToken stays null.
		if (mUserBugooIdRes != null && !StringUtils.isEmpty(String.valueOf(mUserBugooIdRes.getBugooid())) && !StringUtils.isEmpty(mUserBugooIdRes.getToken())) {
			mBugooid = mUserBugooIdRes.getBugooid();
			mToken = mUserBugooIdRes.getToken();
		}

		mFragmentManager = getSupportFragmentManager();
		// Looking fragments up by tag reuses any the manager restored, so later transactions hide
		// or show them instead of adding duplicates on top.
		mRealTimeFragment = (RealTimeFreeGoFragment) mFragmentManager.findFragmentByTag("realtime");
		mTireLogFragment = (TireLogFreeGoFragment) mFragmentManager.findFragmentByTag("log");
		mDeviceSettingFragment = (DeviceSettingFreeGoFragment) mFragmentManager.findFragmentByTag("setting");
		// Without BLE support the method returns here, before the services are touched and before
		// the first transaction, so no tab fragment is shown.
		if (!BleUtils.isSupportBle(mApplication)) {
			return;
		}
		if (!BleUtils.isBluetoothOn()) {
			BleUtils.ForceTurnOnBluetooth();
		}
		// The running service is matched by its fully qualified class name as a string, so
		// renaming that class means updating this literal too.
		boolean serviceDuoHuan = AppUtils.isServiceRunning(TirePressureFreegoActivity.this, "com.teldelia.ble.taiya.service.MyBluetoothMultiService");
		if (serviceDuoHuan) {
			LogUtils.w("----MyBluetoothMultiService--已经运行---要关闭---");
			stopService(new Intent(TirePressureFreegoActivity.this, MyBluetoothMultiService.class));
		}
		mApplication.setConnectState(0);
		boolean serviceBeacon = AppUtils.isServiceRunning(TirePressureFreegoActivity.this, "com.teldelia.ble.smartcar.service.BeaconBluetoothService");
		if (serviceBeacon) {
			LogUtils.w("----BeaconService--已经运行------");
		} else {
			LogUtils.w("----BeaconService--启动服务------");
			startService(new Intent(TirePressureFreegoActivity.this, BeaconBluetoothService.class));
		}

		// 开启事务
		mTransaction = mFragmentManager.beginTransaction();
		// Hiding first keeps restored log or settings fragments from staying visible alongside the
		// real-time tab.
		hideAllFragment(mTransaction);
		if (mRealTimeFragment == null) {
			// 如果创建的fragment为空，先创建一个
			mRealTimeFragment = new RealTimeFreeGoFragment();
			mTransaction.add(R.id.frame, mRealTimeFragment, "realtime");
		} else {
			// 显示mRealTimeFragment
			mTransaction.show(mRealTimeFragment);
		}
		// 提交事务
		mTransaction.commit();

	}

	@Override
	protected void onViewClick(int viewId) {
		// Each click builds a fresh transaction that hides every existing tab and then shows or
		// adds one, so after commit a single tab is visible.
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		hideAllFragment(transaction);
		// 显示不同的fragment
		showFragmentTag(viewId, transaction);
		// 再次提交事务
		transaction.commit();

	}

	/**
	 * The selected tab gets its "_select" icon and the other two their plain icon. A viewId
	 * matching no case shows nothing, so the commit leaves every tab hidden.
	 */
	private void showFragmentTag(int viewId, FragmentTransaction transaction) {
		switch (viewId) {

		case R.id.ll_realtime:
			// 防止重复显示
			if (mRealTimeFragment == null) {
				// 如果创建的fragment为空，先创建一个
				mRealTimeFragment = new RealTimeFreeGoFragment();
				// The tag must match the lookup in initData so a restored instance is found again
				// instead of a second copy being added.
				transaction.add(R.id.frame, mRealTimeFragment, "realtime");
			} else {
				// 显示mRealTimeFragment
				transaction.show(mRealTimeFragment);
			}
			mIvRealTime.setImageResource(R.mipmap.icon_realtime_page_select);
			mIvTireLog.setImageResource(R.mipmap.icon_log_page);
			mIvSetting.setImageResource(R.mipmap.icon_setting_page);
			break;

		case R.id.ll_log:
			// 防止重复显示
			if (mTireLogFragment == null) {
				// 如果创建的fragment为空，先创建一个
				mTireLogFragment = new TireLogFreeGoFragment();
				transaction.add(R.id.frame, mTireLogFragment, "log");
			} else {
				// 显示mTireLogFragment
				transaction.show(mTireLogFragment);
			}
			mIvRealTime.setImageResource(R.mipmap.icon_realtime_page);
			mIvTireLog.setImageResource(R.mipmap.icon_log_page_select);
			mIvSetting.setImageResource(R.mipmap.icon_setting_page);
			break;
		case R.id.ll_setting:
			// 防止重复显示
			if (mDeviceSettingFragment == null) {
				// 如果创建的fragment为空，先创建一个
				mDeviceSettingFragment = new DeviceSettingFreeGoFragment();
				transaction.add(R.id.frame, mDeviceSettingFragment, "setting");
			} else {
				// 显示mDeviceSettingFragment
				transaction.show(mDeviceSettingFragment);
			}
			mIvRealTime.setImageResource(R.mipmap.icon_realtime_page);
			mIvTireLog.setImageResource(R.mipmap.icon_log_page);
			mIvSetting.setImageResource(R.mipmap.icon_setting_page_select);

			break;
		}
	}

	// 隐藏所有的Fragment
	private void hideAllFragment(FragmentTransaction transaction) {
		// A null field means that tab was never added, so there is nothing to hide.
		if (mRealTimeFragment != null) {
			// 隐藏fragment
			transaction.hide(mRealTimeFragment);
		}
		if (mTireLogFragment != null) {
			// 隐藏fragment
			transaction.hide(mTireLogFragment);
		}
		if (mDeviceSettingFragment != null) {
			// 隐藏fragment
			transaction.hide(mDeviceSettingFragment);
		}

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_tire_pressure_freego);
		mLlSetting = (LinearLayout) findViewById(R.id.ll_setting);
		mLlLog = (LinearLayout) findViewById(R.id.ll_log);
		mLlRealTime = (LinearLayout) findViewById(R.id.ll_realtime);
		// 按钮显示的图片
		mIvSetting = (ImageView) findViewById(R.id.iv_setting);
		mIvTireLog = (ImageView) findViewById(R.id.iv_tire_log);
		mIvRealTime = (ImageView) findViewById(R.id.iv_real_time);

	}

	@Override
	public void initListener() {
		// The activity itself is the listener, and the ids of these three layouts are the cases
		// that showFragmentTag switches on.
		mLlRealTime.setOnClickListener(this);
		mLlLog.setOnClickListener(this);
		mLlSetting.setOnClickListener(this);

	}

	/**
	 * -1 means no tire position is being learned; this class only stores the value.
	 */
	public void setLearnIDLocation(int learnIDLocation) {
		this.learnIDLocation = learnIDLocation;
	}

	public void setSyncVoice(boolean isSyncVoice) {
		this.isSyncVoice = isSyncVoice;
	}

	/**
	 * Returns the flag last given to setSyncVoice, true until it is first set.
	 */
	public boolean syncVoiceFinsh() {
		return isSyncVoice;
	}

	// 得到bugooid
	public String getBugooid() {
		// Converts the int id, giving "0" when no valid record was loaded.
		return String.valueOf(this.mBugooid);
	}

	// 得到token
	public String getToken() {
		// Null when the stored record was missing or its token empty.
		return this.mToken;
	}

}
