/*
 * Collects a feedback text of up to 200 characters and sends it to the server through the SOAP
 * call "AddUserOpinion", once it has at least 10 characters and the user is logged in. The reply
 * comes back in RequestResponeCallBackFun, is matched by the SUBMIT_CONTENT tag and is parsed by
 * MyGjson into a BaseBean. A status of "y" clears the input, and the server's info text is
 * toasted. submitContent shows a wait dialog, which the callback closes on state 10001 or 10002.
 */
package com.teldelia.ble.smartcar.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.BaseBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.LoginUtil;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class FeedbackActivity extends BaseActivity {
	/**
	 * Set on mRequest before sending, and compared with getResponeType in the callback to
	 * recognise this reply.
	 */
	public static final int SUBMIT_CONTENT = 101;

	private EditText content;

	TextView hasnum;
	/**
	 * Maximum character count for content. It is read only when initView builds the LengthFilter,
	 * so changing it later has no effect.
	 */
	int num = 200;
	private TextView submit;
	private TextView numtv_tv;

	private FrameLayout mall_content;
	

	

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		init();
	
	}

	@Override
	public void initView() {
		submit = (TextView) findViewById(R.id.submit);
		numtv_tv = (TextView) findViewById(R.id.numtv_tv);

		content = (EditText) findViewById(R.id.content);

		// The LengthFilter cuts off typed or pasted text, so content never holds more than num
		// (200) characters.
		InputFilter[] has = new InputFilter[1];
		has[0] = new InputFilter.LengthFilter(num);
		content.setFilters(has);
		
		mall_content = (FrameLayout) findViewById(R.id.mall_content);

	}

	@Override
	public void setListener() {

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String String = content.getText().toString();
				// Text such as "abc" (3 characters) only shows the fd_input toast and sends
				// nothing; an empty box fails the same way.
				if (TextUtils.isEmpty(String) || String.length() < 10) {
					displayToast(getString(R.string.fd_input));
				} else {
					submitContent();
				}
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View view) {
	}

	public void viewClick(View paramView) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	public void RequestResponeCallBackFun(RequestResponeBean paramRequestResponeBean) {

		// 10001 is a delivered reply and 10002 a network error; any other state does nothing here.
		switch (paramRequestResponeBean.getResponeState()) {
		case 10001:
			int type = paramRequestResponeBean.getResponeType();

			if (type == SUBMIT_CONTENT) {
				String json = paramRequestResponeBean.getResponeContent();// 拿到的json
				Type type2 = new TypeToken<BaseBean>() {
				}.getType();
				BaseBean statusBean = new BaseBean();// 实例化提交返回结果的bean对象
				// 解析json数据
				Object log = new MyGjson(FeedbackActivity.this, type2, json, statusBean).getObj();
				if (log != null) {
					BaseBean status = (BaseBean) log;
					// Only "y" clears the box; any other non-null status still toasts the server's
					// info, so the user sees the reason.
					if (status != null && status.getStatus() != null) {
						if (status.getStatus().equals("y")) {
							content.setText("");

						}
						displayToast(status.getInfo());
					}
				}
			}
			// Reached for every 10001 reply, including ones of another type or with unparsable
			// JSON.
			dismissWaitDialog();
			break;
		case 10002:
			dismissWaitDialog();
			displayToast(R.string.network_error);
			break;
		default:
			break;
		}
		

	}

	public void submitContent() {
		// Returns before building the request when LoginUtil reports that no user is logged in.
		if (!new LoginUtil(this, this).isLogin(20006)) {
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("username", application.getmUserInfo().getUserId());
		params.put("content", content.getText().toString());
		// The tag must be set before SoapRequest so the callback can match the reply.
		mRequest.setRequestResponeType(SUBMIT_CONTENT);
		mRequest.SoapRequest("AddUserOpinion", params);
		showWaitDialog();
	}

	@Override
	public void OnResponse(String url, int type) {

	}
}
