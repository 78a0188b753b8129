/*
 * Resets a forgotten password by phone number in two server calls. The code button sends the
 * trimmed 11-character number, with an MD5 sign, to "SendSmsCode". A successful reply disables the
 * button and starts a 60-second countdown driven by handler. The reset button MD5-hashes the new
 * password and sends it with the phone number and the code to "update_pwdbymobile"; a status of
 * "y" closes the screen. Both requests are tagged with setRequestResponeType and routed by that
 * tag in RequestResponeCallBackFun.
 */
package com.teldelia.ble.smartcar.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.BaseBean;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.MD5Utils;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class FindPwdActivity extends BaseActivity {
	private EditText edt_name, edt_password2, edt_code;
	private EditText editText1;

	private Button bgetCode;

	private Button btn_reg;
	/**
	 * Seconds left before a new code can be requested; handler lowers it once per second, and 0
	 * means the button is idle.
	 */
	private int time = 0;// 记录验证码倒数
	/**
	 * Copies of the phone number, code and plain password from the last reset request.
	 */
	private String phone, check, pwd;
	public static final int GETCODE = 101;
	public static final int UPDATEPWDBYMOBILE = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_findpwd);
		// Result code 0 equals Activity.RESULT_CANCELED, and nothing in this class sets another
		// result.
		setResult(0);
		init();

	}

	@Override
	public void initView() {
		editText1 = (EditText) findViewById(R.id.edt_phone);
		edt_code = (EditText) findViewById(R.id.edt_code);
		edt_name = (EditText) findViewById(R.id.edt_name);
		bgetCode = (Button) findViewById(R.id.btn_send_verify_code);
		edt_password2 = (EditText) findViewById(R.id.edt_con_password);
		btn_reg = (Button) findViewById(R.id.btn_reg);

	}

	@Override
	public void setListener() {
		bgetCode.setOnClickListener(this);
		btn_reg.setOnClickListener(this);

	}

	@Override
	public void initData() {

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
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void OnResponse(String requestString, int requestCode) {
		// A null response string means no reply arrived, so only the network error toast is shown.
		if (requestString == null) {
			displayToast(R.string.network_error);
		}
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("找回密码成功!");
		builder.setTitle("提示");

		builder.setPositiveButton("登录", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_verify_code:
			String phoneno = editText1.getText().toString();
			if (TextUtils.isEmpty(phoneno)) {
				displayToast(R.string.reginputphone);
			} else {
				phoneno = phoneno.trim();
				// Only the length is checked, after trimming, so any 11-character string passes,
				// including one with surrounding spaces.
				if (phoneno.length() != 11) {
					Toast.makeText(this, "电话号码格式不正确", Toast.LENGTH_SHORT).show();
				} else {
					// The sign is the MD5 of the trimmed number followed by a fixed key string,
					// and it is sent alongside the number.
					String sign = MD5Utils.MD5(phoneno + "YOUR_SMS_SIGN_KEY");
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("mobile", phoneno);
					params.put("sign", sign);
					mRequest.setRequestResponeType(GETCODE);
					mRequest.SoapRequest("SendSmsCode", params);
				}
			}
			break;
		case R.id.btn_reg:
			// Checks run in the order password, phone, code; the first empty field toasts and
			// stops. The phone number here is not trimmed.
			String pw2 = edt_password2.getText().toString();
			if (TextUtils.isEmpty(pw2)) {
				displayToast(R.string.reginputpwd);
			} else {
				String phone = editText1.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					displayToast(R.string.reginputphone);
				} else {
					String check1 = edt_code.getText().toString();
					if (TextUtils.isEmpty(check1)) {
						displayToast(R.string.reginputcheck);
					} else {
						this.phone = phone;
						this.check = check1;
						this.pwd = pw2;
						// Only the MD5 hash of the new password is sent, never the plain text.
						String material_password = MD5Utils.MD5(pw2);
						HashMap<String, Object> params2 = new HashMap<String, Object>();
						params2.put("mobile", phone);
						params2.put("newpwd", material_password);
						params2.put("code", check1);// 验证码
						mRequest.setRequestResponeType(UPDATEPWDBYMOBILE);
						mRequest.SoapRequest("update_pwdbymobile", params2);

					}
				}

			}
			break;
		default:
			break;
		}

	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean paramRequestResponeBean) {

		switch (paramRequestResponeBean.getResponeState()) {
		case 10001:
			int type = paramRequestResponeBean.getResponeType();

			// 忘记密码获取验证码
			if (type == GETCODE) {
				String json = paramRequestResponeBean.getResponeContent();// 拿到的json
				Type type2 = new TypeToken<BaseBean>() {
				}.getType();
				BaseBean statusBean = new BaseBean();// 实例化提交返回结果的bean对象
				// 解析json数据
				Object log = new MyGjson(this, type2, json, statusBean).getObj();
				if (log != null) {
					BaseBean status = (BaseBean) log;
					if (status != null && status.getStatus() != null) {
						// "n" shows the server's reason; any other non-null status counts as sent
						// and starts the countdown.
						if (status.getStatus().equals("n")) {
							displayToast(status.getInfo());
						} else {
							// Shows "60秒" at once, and the first tick (what = 101) runs one second
							// later.
							time = 60;
							bgetCode.setEnabled(false);
							bgetCode.setText(time + "秒");
							handler.sendEmptyMessageDelayed(101, 1000);
						}

					}
				}

			} else if (type == UPDATEPWDBYMOBILE) {

				String json = paramRequestResponeBean.getResponeContent();// 拿到的json
				Type type2 = new TypeToken<UserInfoBean>() {
				}.getType();
				UserInfoBean info = new UserInfoBean();// 实例化提交返回结果的bean对象
				// 解析json数据
				Object log = new MyGjson(this, type2, json, info).getObj();
				if (log != null) {
					UserInfoBean status = (UserInfoBean) log;
					if (status != null && status.getStatus() != null) {
						// Success closes the screen, but info is toasted either way.
						if (status.getStatus().equals("y")) {
							finish();

						}
						displayToast(status.getInfo());
					}
				}
			}
			break;
		case 10002:
			displayToast(R.string.network_error);
			break;
		default:
			break;
		}

	}

	// 发送验证码的消息机制要求(验证码有60秒的时间的限制)
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Each tick either re-enables the button when time is 0 or counts down and
			// reschedules. From 60, the sixtieth tick reaches 0 and the sixty-first restores the
			// label, about 61 seconds after the reply.
			if (msg.what == 101) {
				if (time == 0) {

					bgetCode.setText(R.string.registergetucheck);
					bgetCode.setEnabled(true);
				} else {
					time--;
					bgetCode.setText(time + "秒");
					sendEmptyMessageDelayed(101, 1000);
				}

			}
		}

	};

}
