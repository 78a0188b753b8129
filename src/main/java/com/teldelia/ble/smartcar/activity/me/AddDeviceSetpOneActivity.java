/*
 * Runs the first step of adding a device, passing the device type from the launching intent's
 * "USER_DEVICE_TYPE" extra on to the second step. For "FreeGo2" it rewrites the image and
 * instructions. When the match button is tapped it checks for BLE hardware. If Bluetooth is off or
 * has no adapter, it asks the user to enable it through the system prompt. Once Bluetooth is
 * usable it opens step two and finishes itself.
 */
package com.teldelia.ble.smartcar.activity.me;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.ToastUtils;
import com.teldelia.widget.AlertDialog;

/**
 * 车辆添加设备第一步逻辑
 */
public class AddDeviceSetpOneActivity extends BaseActivity {
	private Intent mIntent;
	private ImageView mIvback;
	private TextView mTvBeginMatch;
	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private Intent mAddIntent;
	/**
	 * Request code for the Bluetooth enable prompt, matched in onActivityResult.
	 */
	private static final int REQUEST_ENABLE_BT = 100;
	private String mDeviceType;
	private TextView tv_have_one, tv_can_begin, tv_tips_one, tv_tips_two;
	private ImageView imgshow;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_ENABLE_BT:
			// Only RESULT_OK moves on; if the user declines, this screen stays open and the match
			// button can be tapped again.
			if (resultCode == Activity.RESULT_OK) {
				LogUtils.d("打开蓝牙成功");
				// Same hand-off as the direct path in onViewClick, carrying the device type
				// forward.
				mAddIntent = new Intent(AddDeviceSetpOneActivity.this, AddDeviceSetpTwoActivity.class);
				mAddIntent.putExtra("USER_DEVICE_TYPE", mDeviceType);
				startActivity(mAddIntent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {
		// 接收上一个界面的数据
		mIntent = getIntent();
		mDeviceType = mIntent.getStringExtra("USER_DEVICE_TYPE");
		LogUtils.e("----------选择的设备型号是------------" + mDeviceType);
		// Requires the extra to be present, since equals on a null type throws here. The views it
		// changes come from initView, so that must have run first.
		if (mDeviceType.equals("FreeGo2")) {
			imgshow.setImageResource(R.mipmap.ab1_pic_phone);
			tv_have_one.setText("在与手机配对前");
			tv_can_begin.setText("请先将发射器安装于轮胎上");
			tv_tips_one.setVisibility(View.GONE);
			tv_tips_two.setText("开始配对前请先打开您的手机蓝牙");
		}
	}

	@Override
	protected void onViewClick(int viewId) {
		switch (viewId) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_begin_match:
			// Phones without Bluetooth Low Energy stop here with a toast and never reach the
			// adapter checks.
			if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				ToastUtils.showShort(this, "您的手机不支持蓝牙4.0");
				return;
			}
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = mBluetoothManager.getAdapter();
			// A missing adapter and disabled Bluetooth both lead to the dialog; only an enabled
			// adapter goes straight to step two.
			if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled() ){
				new AlertDialog(AddDeviceSetpOneActivity.this).builder().setMsg("打开蓝牙来允许 布古汽车生活 连接到配件").setNegativeTextClor(getResources().getColor(R.color.text_color_pure_nine))
						.setNegativeTextSize(16).setNegativeButton("取消", new View.OnClickListener() {
							// Cancel adds no action of its own, so the user stays on this screen.
							@Override
							public void onClick(View v) {

							}
						}).setPositiveTextClor(getResources().getColor(R.color.login_dialog_ok_bule)).setPositiveTextSize(16).setPositiveButton("打开", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The system enable prompt reports back through onActivityResult
								// under REQUEST_ENABLE_BT, which opens step two on success.
								Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
								startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
							}
						}).show();
			} else {
				mAddIntent = new Intent(AddDeviceSetpOneActivity.this, AddDeviceSetpTwoActivity.class);
				mAddIntent.putExtra("USER_DEVICE_TYPE", mDeviceType);
				startActivity(mAddIntent);
				// Finishing removes step one from the back stack, so Back from step two does not
				// return here.
				finish();
			}

			break;

		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_add_device_step_one);
		mTvBeginMatch = (TextView) findViewById(R.id.tv_begin_match);
		mIvback = (ImageView) findViewById(R.id.iv_back);
		imgshow = (ImageView) findViewById(R.id.imgshowId);
		tv_have_one = (TextView) findViewById(R.id.tv_have_one);
		tv_can_begin = (TextView) findViewById(R.id.tv_can_begin);
		tv_tips_one = (TextView) findViewById(R.id.tv_tips_one);
		tv_tips_two = (TextView) findViewById(R.id.tv_tips_two);
	}

	@Override
	public void initListener() {
		// Only the back icon and the match button are wired up, and their ids are the two cases in
		// onViewClick.
		mIvback.setOnClickListener(this);
		mTvBeginMatch.setOnClickListener(this);
	}
}
