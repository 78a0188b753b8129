/*
 * Shows the activity_forget_pwd layout and runs the inherited init. Every other hook is empty, so
 * this screen has no listeners and handles no clicks or server replies of its own.
 */
package com.teldelia.ble.smartcar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;

public class ForgetPwdActivity extends BaseActivity {
	private LinearLayout finwpwd_content_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		init();
	}

	@Override
	public void initView() {
	}

	@Override
	public void setListener() {
		// 设置监听-----------------------------------

	}

	@Override
	public void initData() {
		// 初始化数据---------------------------------------

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}

	@Override
	public void OnResponse(String requestString, int requestCode) {

	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean paramRequestResponeBean) {
		
	}
}
