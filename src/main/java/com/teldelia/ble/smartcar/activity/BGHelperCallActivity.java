/*
 * Emergency-call screen with four rows. Clicking a row reads that row's number and description
 * TextViews and shows both in a CustomPopupWindow at the bottom of the screen. The popup's left
 * callback opens the dialer with the number, and its right callback only closes the popup; both
 * dismiss it through the shared menuWindow field. No network request is made, so the two request
 * callbacks are empty.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.ble.smartcar.view.CustomPopupWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：紧急电话
 */
public class BGHelperCallActivity extends BaseActivity {
	private RelativeLayout temp_thereport = null;
	private RelativeLayout temp_accidentreport = null;
	private RelativeLayout temp_medicalaid = null;
	private RelativeLayout temp_fireaid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.init();
	}

	@Override
	public void OnResponse(String result, int type) {

	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean mResponeBean) {

	}

	/**
	 * Holds the latest popup so that the callbacks, which are created before it, can dismiss it;
	 * each click replaces it with a new window.
	 */
	CustomPopupWindow menuWindow = null;
	// 点击事件
	@Override
	public void onClick(View arg0) {
		// 获取电话号码和服务内容 -- 组装： 内容加电话
		TextView tviewnum = null;
		TextView tviewdes = null;
		// Each case pairs a row's id with that row's number and description views.
		switch (arg0.getId()) {
		case R.id.temp_thereport:
			tviewnum = (TextView) findViewById(R.id.temp_thereport_num);
			tviewdes = (TextView) findViewById(R.id.temp_thereport_des);
			break;
		case R.id.temp_accidentreport:// 交通事故报警
			tviewnum = (TextView) findViewById(R.id.temp_accidentreport_num);
			tviewdes = (TextView) findViewById(R.id.temp_accidentreport_des);
			break;
		case R.id.temp_medicalaid:// 医疗救助
			tviewnum = (TextView) findViewById(R.id.temp_medicalaid_num);
			tviewdes = (TextView) findViewById(R.id.temp_medicalaid_des);
			break;
		case R.id.temp_fireaid:// 火灾报警
			tviewnum = (TextView) findViewById(R.id.temp_fireaid_num);
			tviewdes = (TextView) findViewById(R.id.temp_fireaid_des);
			break;

		default:
			break;
		}
		// The number becomes the popup's first line and the description its second, stored under
		// the keys filst_line and second_line that the left callback reads back.
		String phone = tviewnum.getText().toString().trim();
		String phoneContent = tviewdes.getText().toString().trim();
		Map<String, String> map = new HashMap<String, String>();
		map.put("filst_line", phone);
		map.put("second_line", phoneContent);

		Interface.CustomPopupWindowCallBack mCustomPopupWindowCallBack = new Interface.CustomPopupWindowCallBack() {
			@Override
			public void CustomPopupWindowCallBackLeftFun(Map<String, String> map) {
				// 调用报警电话
				String phone = map.get("filst_line");
				// ACTION_DIAL opens the dialer with the number filled in, for the user to confirm;
				// it does not place the call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + phone);
				intent.setData(data);
				mCtx.startActivity(intent);
				menuWindow.dismiss();
			}

			@Override
			public void CustomPopupWindowCallBackRightFun(Map<String, String> map) {
				// The right button only closes the popup.
				menuWindow.dismiss();
			}
		};

		// 调用自定义类对话框
		// 第一行字体大小 25
		// 第二行字体大小 15
		Map<String, Integer> sizemap = new HashMap<String, Integer>();
		// Text sizes for the popup's two lines, keyed fist_size and second_size; the left and
		// right button images follow in imap.
		sizemap.put("fist_size", 25);
		sizemap.put("second_size", 15);
		Map<String, Integer> imap = new HashMap<String, Integer>();
		imap.put("leftId", R.drawable.zsxb_24);
		imap.put("rightId", R.drawable.zsxb_3);
		menuWindow = new CustomPopupWindow(BGHelperCallActivity.this, mCustomPopupWindowCallBack, map, sizemap, imap);
		// Anchored to the temp13 view, at the bottom centre with no offset.
		menuWindow.showAtLocation((View) findViewById(R.id.temp13), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	public void initView() {
		setContentView(R.layout.helper_emergency_call);
		temp_thereport = (RelativeLayout) findViewById(R.id.temp_thereport);
		temp_accidentreport = (RelativeLayout) findViewById(R.id.temp_accidentreport);
		temp_medicalaid = (RelativeLayout) findViewById(R.id.temp_medicalaid);
		temp_fireaid = (RelativeLayout) findViewById(R.id.temp_fireaid);
	}

	@Override
	public void setListener() {
		// All four rows share onClick, which tells them apart by view id.
		temp_thereport.setOnClickListener(this);
		temp_accidentreport.setOnClickListener(this);
		temp_medicalaid.setOnClickListener(this);
		temp_fireaid.setOnClickListener(this);
	}

	@Override
	public void initData() {
		TextView tv = (TextView) this.findViewById(R.id.titlename);
		tv.setText("紧急电话");
	}

}
