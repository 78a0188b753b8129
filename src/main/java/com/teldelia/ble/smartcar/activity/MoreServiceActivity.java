/*
 * Collects five text fields for a service application, checks in a fixed order that none is empty,
 * and posts them as JSON to "/lighter/increase" through the inherited request helper. The reply
 * comes back asynchronously in OnResponse, matched by the request-type constant passed with the
 * post. There, a null result is reported as a network error, a non-zero result code shows the
 * server's message, and code 0 shows a success toast.
 */
package com.teldelia.ble.smartcar.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.beforebean.ResultCode2;
import com.teldelia.ble.smartcar.utils.JsonUtils;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 更多服务设置ACTIVITY
 */
public class MoreServiceActivity extends BaseActivity {

	private EditText editText1;
	private EditText editText2;
	private EditText editText3;
	private EditText editText4;
	private EditText editText5;

	/**
	 * Tag passed with the submit post and checked in OnResponse, so only replies to this request
	 * are parsed as ResultCode2.
	 */
	private final static int RESU_LOGIN = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moreservice);
		editText1 = (EditText) findViewById(R.id.ms_c4_t1);
		editText2 = (EditText) findViewById(R.id.ms_c4_t2);
		editText3 = (EditText) findViewById(R.id.ms_c4_t3);
		editText4 = (EditText) findViewById(R.id.ms_c4_t4);
		editText5 = (EditText) findViewById(R.id.ms_c5);
	}

	@Override
	public void setListener() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void viewClick(View v) {
		switch (v.getId()) {
		case R.id.ms_title1:
			finish();
			break;
		case R.id.ms_submit:
			String ms_c4_t1 = editText1.getText().toString().trim();
			String ms_c4_t2 = editText2.getText().toString().trim();
			String ms_c4_t3 = editText3.getText().toString().trim();
			String ms_c4_t4 = editText4.getText().toString().trim();
			String ms_c5 = editText5.getText().toString().trim();

			// Checks run in field order and stop at the first empty one, so with fields 1 and 3
			// both blank only ms_toast1 is shown and nothing is sent.
			if (TextUtils.isEmpty(ms_c4_t1)) {
				Toast.makeText(this, R.string.ms_toast1, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (TextUtils.isEmpty(ms_c4_t2)) {
				Toast.makeText(this, R.string.ms_toast2, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (TextUtils.isEmpty(ms_c4_t3)) {
				Toast.makeText(this, R.string.ms_toast3, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (TextUtils.isEmpty(ms_c4_t4)) {
				Toast.makeText(this, R.string.ms_toast4, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (TextUtils.isEmpty(ms_c5)) {
				Toast.makeText(this, R.string.ms_toast5, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			HashMap<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("code", ms_c4_t1);
			requestData.put("mobile", ms_c4_t2);
			// The third field goes under "province" and the fourth under "city", the reverse of
			// their view-id order.
			requestData.put("city", ms_c4_t4);
			requestData.put("province", ms_c4_t3);
			requestData.put("address", ms_c5);

			request.postJsonRequest("/lighter/increase",
					JsonUtils.getJson(requestData), RESU_LOGIN);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void OnResponse(String result, int requestType) {
		// A null result is treated as a failed network call.
		if (result == null) {
			displayToast(R.string.network_error);
			return;
		}
		if (requestType == RESU_LOGIN) {
			Gson gson = new Gson();
			ResultCode2 md = gson.fromJson(result, ResultCode2.class);
			// Any code other than 0 is a failure; one specific server message is swapped for a
			// localized string resource, and all other messages are shown as sent.
			if (md.getCode() != 0) {
				if (md.getMessage().equals("签名错误")) {
					displayToast(R.string.me_title6);
				} else {
					displayToast(md.getMessage());
				}
				return;
			}
			displayToast("申请提交成功");
		}
	}

	@Override
	public void initView() {

	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean RequestResponeData) {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {

	}
	
	
}
