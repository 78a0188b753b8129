/*
 * Runs mobile sign-up as three pages swapped inside one container: phone number plus agreement
 * checkbox, then SMS code entry, then username and password. Each page is inflated once in
 * initView and kept, so text typed on an earlier page can still be read later. The first page
 * sends SendSmsCode tagged RESU_GETCODE, and a successful reply moves to page two. Page two only
 * checks that the code is non-empty before showing page three, which sends register_mobile tagged
 * RESU_REGISTER. A successful registration returns result 20002 carrying the phone number and
 * closes the screen.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.BaseBean;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.MD5Utils;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.teldelia.ble.smartcar.view.UserAgreementDialog;
import com.teldelia.common.utils.LogUtils;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class MobileRegisterActivity extends BaseActivity {

	private EditText register_mobile_et;
	private Button clear_btn;
	private TextView accept_tv;
	private TextView accept_choose_tv;
	private Button register_next_btn1;

	private Button register_next_btn2;
	private EditText register_code_et;
	private TextView register_code_tv;

	private EditText register_username_et;
	private EditText register_password_et;
	private EditText register_surepassword_et;
	private Button register_finish_btn;

	private UserAgreementDialog agreementDialog;

	private LinearLayout register_content_ll;

	private View mViewFirst;
	private View mViewSecond;
	private View mViewThird;

	/**
	 * Tags set before each request so that RequestResponeCallBackFun can route the reply.
	 */
	public static final int RESU_GETCODE = 101;
	public static final int RESU_CHECKCODE = 102;
	public static final int RESU_REGISTER = 103;

// 初始 未选中
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_register);
		init();
	}

	@Override
	public void initView() {
		register_content_ll = (LinearLayout) findViewById(R.id.register_content_ll);

		// Inflated with no parent; each page is attached later by addView on register_content_ll.
		mViewFirst = LayoutInflater.from(this).inflate(
				R.layout.activity_mobile_register_first, null);
		register_next_btn1 = (Button) mViewFirst
				.findViewById(R.id.register_next_btn1);
		clear_btn = (Button) mViewFirst.findViewById(R.id.clear_btn);
		register_mobile_et = (EditText) mViewFirst
				.findViewById(R.id.register_mobile_et);
		accept_tv = (TextView) mViewFirst.findViewById(R.id.accept_tv);
		accept_choose_tv = (TextView) mViewFirst
				.findViewById(R.id.accept_choose_tv);

		mViewSecond = LayoutInflater.from(this).inflate(
				R.layout.activity_mobile_register_second, null);
		register_next_btn2 = (Button) mViewSecond
				.findViewById(R.id.register_next_btn2);
		register_code_et = (EditText) mViewSecond
				.findViewById(R.id.register_code_et);
		register_code_tv = (TextView) mViewSecond
				.findViewById(R.id.register_code_tv);

		mViewThird = LayoutInflater.from(this).inflate(
				R.layout.activity_mobile_register_third, null);
		register_username_et = (EditText) mViewThird
				.findViewById(R.id.register_username_et);
		register_password_et = (EditText) mViewThird
				.findViewById(R.id.register_password_et);
		register_surepassword_et = (EditText) mViewThird
				.findViewById(R.id.register_surepassword_et);
		register_finish_btn = (Button) mViewThird
				.findViewById(R.id.register_finish_btn);

	}

	@Override
	public void setListener() {
		register_next_btn1.setOnClickListener(this);
		register_next_btn2.setOnClickListener(this);
		register_finish_btn.setOnClickListener(this);
		clear_btn.setOnClickListener(this);
		accept_choose_tv.setOnClickListener(this);
		accept_tv.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Two colours in one TextView through HTML font tags: the first part grey, the second
		// blue.
		accept_tv.setText(Html.fromHtml("<font color='#656666'>"
				+ getResources().getString(R.string.accept_part1)
				+ "</font><font color='#13ade5'>"
				+ getResources().getString(R.string.accept_part2) + "</font>"));

		// Clearing first keeps exactly one page in the container; calling addView on a view that
		// already has a parent would throw.
		if (register_content_ll.getChildCount() > 0)
			register_content_ll.removeAllViews();
		register_content_ll.addView(mViewFirst);
	}

	// 校验
	@Override
	public void onClick(View v) {
		HashMap<String, Object> requestData;
		String message;
		String sign;
		switch (v.getId()) {
		case R.id.register_next_btn1:
			requestData = new HashMap<String, Object>();
			String mobile = register_mobile_et.getText().toString();
			if (TextUtils.isEmpty(mobile)) {
				displayToast(R.string.reginputphone);
				return;
			}
			// Only the trimmed number must be exactly 11 characters, so a 13-character entry with
			// one leading and one trailing space still passes.
			mobile = mobile.trim();
			if (mobile.length() != 11) {
				displayToast(getResources().getString(R.string.phone_illegal));
				return;
			}
			if (flag) {
				requestData.put("mobile", mobile);
				// The request is signed with the MD5 of the mobile number followed by a fixed
				// suffix string.
				message = mobile + "SIGN_KEY_PLACEHOLDER";
				sign = MD5Utils.MD5(message);
				requestData.put("sign", sign);
				mRequest.setRequestResponeType(RESU_GETCODE);
				mRequest.SoapRequest("SendSmsCode", requestData);
				// Stays disabled until a code reply or a network error re-enables it, so one tap
				// sends one request.
				register_next_btn1.setEnabled(false);
			} else {
				displayToast(R.string.accept_read);
			}
			break;
		case R.id.clear_btn:
			register_mobile_et.setText("");
			break;
		case R.id.accept_tv:
			// The dialog is created on first use and reused afterwards.
			if (agreementDialog == null) {
				agreementDialog = new UserAgreementDialog(
						MobileRegisterActivity.this);
			}
			agreementDialog.show();
			break;
		case R.id.accept_choose_tv:
			// Each tap flips the checkbox state and its drawable, and the agreement dialog opens
			// in both cases.
			if (flag) {
				accept_choose_tv.setBackgroundResource(R.drawable.round_unchoose);
				flag = false;
			} else {
				accept_choose_tv.setBackgroundResource(R.drawable.roundchoose);
				flag = true;
			}
			if (agreementDialog == null) {
				agreementDialog = new UserAgreementDialog(
						MobileRegisterActivity.this);
			}
			agreementDialog.show();
			break;
		case R.id.register_next_btn2:
			String code = register_code_et.getText().toString();

			// Only emptiness is checked here; the code itself goes to the server with the final
			// register request.
			if (TextUtils.isEmpty(code)) {
				displayToast(R.string.reginputcheck);
				return;
			}

			if (register_content_ll.getChildCount() > 0)
				register_content_ll.removeAllViews();
			register_content_ll.addView(mViewThird);

			break;
		case R.id.register_finish_btn:
			String username = register_username_et.getText().toString();
			if (TextUtils.isEmpty(username)) {
				displayToast(R.string.user_name_cannot_be_empty);
				return;
			}
			String password = register_password_et.getText().toString();
			if (TextUtils.isEmpty(password)) {
				displayToast(R.string.reginputpwd);
				return;
			}
			String confirmPassword = register_surepassword_et.getText()
					.toString();
			if (TextUtils.isEmpty(confirmPassword)) {
				displayToast(R.string.Password_cannot_be_empty2);
				return;
			}
			// Both password fields must match exactly; the password is then sent as its MD5Utils
			// hash.
			if (!password.equals(confirmPassword)) {
				displayToast(R.string.Password_cannot_be_empty4);
				return;
			}
			requestData = new HashMap<String, Object>();
			// The mobile field is read again from the kept first page and sent untrimmed, as
			// typed.
			requestData.put("mobile", register_mobile_et.getText().toString());
			requestData.put("password",
					MD5Utils.MD5(register_password_et.getText().toString()));
			requestData.put("code", register_code_et.getText().toString());
			requestData.put("username", register_username_et.getText()
					.toString());
			mRequest.setRequestResponeType(RESU_REGISTER);
			mRequest.SoapRequest("register_mobile", requestData);

			break;
		default:
			break;
		}
	}

	/**
	 * Hex-encodes the MD5 of the UTF-8 bytes as 32 lowercase characters and logs the result. Each
	 * byte is masked to 0..255 and padded to two digits: byte -1 gives ff and byte 10 gives 0a.
	 */
	public static String toMD5(String text) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			byte[] b = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(b.length * 2);
			for (byte bee : b) {
				int v = bee & 0xFF;
				if (v < 16)
					sb.append('0');
				sb.append(Integer.toHexString(v));
			}
			LogUtils.w("加密后" + sb.toString());
			return sb.toString();

		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are wrapped as unchecked ones, so callers need no handling.
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean RequestResponeData) {
		int responetState = RequestResponeData.getResponeState();
		switch (responetState) {
		case 10001:
			// 对获得的请求经行分类处理
			int type = RequestResponeData.getResponeType();
			// The send button is re-enabled as soon as the code reply arrives, whatever its
			// status.
			if (type == RESU_GETCODE) {
				register_next_btn1.setEnabled(true);
				String cotent = RequestResponeData.getResponeContent();
				Type jsonType = new TypeToken<BaseBean>() {
				}.getType();
				BaseBean baseBean = new BaseBean();
				MyGjson<BaseBean> myGjson = new MyGjson<BaseBean>(this,
						jsonType, cotent, baseBean);
				baseBean = myGjson.getObj();
				if (baseBean != null && baseBean.getStatus() != null) {
					// Only status n counts as failure; any other non-null status advances to the
					// code page.
					if (baseBean.getStatus().equals("n")) {
						displayToast(baseBean.getInfo());
					} else {
						if (register_content_ll.getChildCount() > 0)
							register_content_ll.removeAllViews();
						register_content_ll.addView(mViewSecond);

						// Puts the phone number in a highlighted span between the two message
						// parts.
						register_code_tv.setText(Html
								.fromHtml(getResources().getString(
										R.string.sendMsg_part1)
										+ "<font color='#FF4200'>"
										+ register_mobile_et.getText()
												.toString()
										+ "</font>"
										+ getResources().getString(
												R.string.sendMsg_part2)));
					}
				}

			} else if (type == RESU_REGISTER) {

				String cotent = RequestResponeData.getResponeContent();
				Type jsonType = new TypeToken<UserInfoBean>() {
				}.getType();
				UserInfoBean baseBean = new UserInfoBean();
				MyGjson<UserInfoBean> myGjson = new MyGjson<UserInfoBean>(this,
						jsonType, cotent, baseBean);
				baseBean = myGjson.getObj();
				if (baseBean != null && baseBean.getStatus() != null) {

					// On status y the phone number goes back to the caller with result 20002; the
					// server's info message is shown whether or not registration succeeded.
					if (baseBean.getStatus().equals("y")) {
						Intent intent = new Intent();
						intent.putExtra("mobilecode", register_mobile_et
								.getText().toString());
						setResult(20002, intent);
						finish();
					}
					displayToast(baseBean.getInfo());

				}
			}
			break;
		case 10002:
			// A network failure re-enables the send button so the user can try again.
			displayToast(R.string.network_error);
			register_next_btn1.setEnabled(true);
			break;
		default:
			break;
		}

	}

	@Override
	public void OnResponse(String result, int code) {

	}
}
