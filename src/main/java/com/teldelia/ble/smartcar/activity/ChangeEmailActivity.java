/*
 * Edits the user's email, password or phone number on one screen, with the mode chosen by the int
 * extra "type" and the title taken from the string extra "content". initView changes the two input
 * fields to fit the mode. Server replies come back through OnResponse and are routed by request
 * code. Each reply is decoded as a ResultCode2, and a nonzero code only shows the server message.
 * On success the email or phone is written to the local user row and the screen closes with
 * RESULT_OK, while a password change stores the new token instead.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.beforebean.ResultCode2;
import com.teldelia.ble.smartcar.provider.UserDataProvider;
import com.google.gson.Gson;

public class ChangeEmailActivity extends BaseActivity {
	/** 这里定义了一些常量，以后请写在这些地方，不要直接写在代码里 */
	/** 手机号码 **/
	public final static int CHANGEPHONE = 3;
	/** 密码 **/
	public final static int CHANGEPWD = 1;
	/**
	 * Request codes that OnResponse switches on. RESU_GETPHONE has the same value 3 as
	 * CHANGEPHONE, but the two are compared in different places: request codes here and the screen
	 * mode in initView.
	 */
	private static final int RESU_EMAIL = 0;
	private static final int RESU_PWD = 2;
	private static final int RESU_GETPHONE = 3;

	private Button bgetCode;
	/** 标题 **/
	private TextView title;
	private TextView savesetting;
	/** 原邮箱or新密码 **/
	private EditText editText1;
	/** 新邮箱or确定密码 **/
	private EditText editText2;
	/** 验证码 **/
	private EditText edt_code;

	/** 传过来的数据类型 **/
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change);
		/**
		 * 获取上一页面传递的值
		 */
		Intent intent = getIntent();
		String content = intent.getStringExtra("content");
		// Assigned before initView runs at the call below, because initView branches on it. If the
		// extra is absent the value is 0, so the screen falls back to email mode.
		type = intent.getIntExtra("type", 0);// 0是修改邮箱的传递 1是修改密码的传递
		/** 默认是RESULT_CANCELED状态 **/
		setResult(RESULT_CANCELED);
		// Must run before the title is set on the next line, because title is only assigned inside
		// initView.
		initView();
		title.setText(content);

	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		title = (TextView) findViewById(R.id.title);
		editText1 = (EditText) findViewById(R.id.editText1);
		editText2 = (EditText) findViewById(R.id.editText2);
		savesetting = (TextView) findViewById(R.id.savesetting);
		edt_code = (EditText) findViewById(R.id.edt_code);
		bgetCode = (Button) findViewById(R.id.btn_send_verify_code);

		// savesetting is the only view given a click listener here.
		savesetting.setOnClickListener(this);

		// Mode 0 gives an email keyboard, CHANGEPWD shows the second field for confirmation, and
		// CHANGEPHONE gives a phone keypad. Any other type value leaves the layout as inflated.
		if (type == 0) {
			editText1.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
		} else if (type == CHANGEPWD) {
			editText2.setVisibility(View.VISIBLE);
			editText1.setHint("输入密码");
			editText2.setHint("确认密码");
		} else if (type == CHANGEPHONE) {
			editText1.setInputType(InputType.TYPE_CLASS_PHONE);
			editText1.setHint("输入手机号");
		}
	}

	@Override
	public void back(View v) {
		// Only the view with id rg_title closes the screen; any other id is ignored.
		switch (v.getId()) {

		case R.id.rg_title:
			finish();
			break;
		default:
			break;

		}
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
	public void setListener() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean requestResponeBean) {

	}

	@Override
	public void OnResponse(String responedata, int requestcode) {
		// A null reply is treated as a network failure and returns before Gson ever sees it.
		if (responedata == null) {
			displayToast(R.string.network_error);
			return;
		}
		;
		Gson gson = new Gson();

		switch (requestcode) {
		case RESU_EMAIL:
			ResultCode2 rc = gson.fromJson(responedata, ResultCode2.class);
			// Code 0 means success; any other code shows the server's message and keeps the screen
			// open so the user can retry.
			if (rc.getCode() != 0) {
				displayToast(rc.getMessage());
				return;
			}

			ContentResolver cr = getContentResolver();
			ContentValues values = new ContentValues();
			// 邮箱
			values.put("email", rc.getUser().getEmail());
			// Updates every provider row whose userid equals the returned user id. The id is
			// turned into a String by concatenation, e.g. 42 becomes "42". If no row matches,
			// nothing changes, but the success toast still shows.
			cr.update(UserDataProvider.UserDatasColumns.CONTENT_URI, values,
					"userid=?", new String[] { rc.getUser().getUserId()+ "" });
			displayToast(R.string.me_title6_1);
			setResult(RESULT_OK);
			finish();

			break;
		case RESU_PWD:

			ResultCode2 rc2 = gson.fromJson(responedata, ResultCode2.class);
			if (rc2.getCode() != 0) {
				displayToast(rc2.getMessage());
				return;
			}

			// On password success the token is stored in the application singleton. No setResult
			// call follows, so the caller still receives the RESULT_CANCELED set in onCreate.
			ExampleApplication.getInstance().setToken(rc2.getToken());
			displayToast("密码修改成功");
			finish();
			break;
		case RESU_GETPHONE:

			ResultCode2 rc3 = gson.fromJson(responedata, ResultCode2.class);
			if (rc3.getCode() != 0) {
				displayToast(rc3.getMessage());
				return;
			}
			ContentResolver cr3 = getContentResolver();
			ContentValues values3 = new ContentValues();
			// Same flow as the email case, but it writes the "phone" column from the returned
			// user's phone number.
			values3.put("phone", rc3.getUser().getPhoneNumber());
			cr3.update(UserDataProvider.UserDatasColumns.CONTENT_URI, values3,
					"userid=?", new String[] { rc3.getUser().getUserId()+ "" });
			displayToast("手机号修改成功");
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;

		}

	}
}
