/*
 * Shows the signed-in user's profile (avatar, user id, account, sign text and score) from the
 * application-wide user record, and sends taps to the account, device, info and about screens, or
 * to logout. Results from the account and info screens come back through onActivityResult under
 * request code 20001. A changed user triggers a GetUserInfo request, and its reply, tagged
 * GET_USEINFOBYUSERID, arrives in RequestResponeCallBackFun. A successful reply updates the
 * application's user, id and account, replaces the user's row in the local users table and re-runs
 * init to redraw the profile.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.CommonUtils;
import com.teldelia.ble.smartcar.utils.LoginUtil;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.teldelia.ble.smartcar.view.BigImageShowDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MeActivity extends BaseActivity {

	private FrameLayout me_mm1;
	private FrameLayout me_mm2;
	private FrameLayout me_mm3;
	private FrameLayout me_mm4;
	private ImageView head_iv;
	private TextView meName_tv;
	private TextView email_tv;
	private TextView sign_tv;
	private TextView me_guli_tv;
	private Button me_loginout_btn;
	/**
	 * Account string from the last account-management result; it is stored into the application
	 * once a GetUserInfo reply succeeds, or directly when the returned user matches the current
	 * one.
	 */
	private String account = "";

	/**
	 * Tag set on the request before sending, so the reply can be told apart in
	 * RequestResponeCallBackFun.
	 */
	private final static int GET_USEINFOBYUSERID = 101;

	/**
	 * User returned by the account screen; getUserInfoByUserId reads its id, so it must be set
	 * before that call.
	 */
	private UserInfoBean returnInfo;
	/**
	 * Local copy of the application's current user; while it is null the profile fields stay unset
	 * and tapping the avatar does nothing.
	 */
	private UserInfoBean mUserInfo;

	private BigImageShowDialog mBigImageShowDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		init();
	}

	@Override
	public void initView() {
		me_mm1 = (FrameLayout) findViewById(R.id.me_mm1);
		me_mm2 = (FrameLayout) findViewById(R.id.me_mm2);
		me_mm3 = (FrameLayout) findViewById(R.id.me_mm3);
		me_mm4 = (FrameLayout) findViewById(R.id.me_mm4);
		head_iv = (ImageView) findViewById(R.id.head_iv);
		meName_tv = (TextView) findViewById(R.id.meName_tv);
		email_tv = (TextView) findViewById(R.id.email_tv);
		sign_tv = (TextView) findViewById(R.id.sign_tv);
		me_guli_tv = (TextView) findViewById(R.id.me_guli_tv);
		me_loginout_btn = (Button) findViewById(R.id.me_loginout_btn);
	}

	@Override
	public void setListener() {
		me_mm1.setOnClickListener(this);
		me_mm2.setOnClickListener(this);
		me_mm3.setOnClickListener(this);
		me_mm4.setOnClickListener(this);
		me_loginout_btn.setOnClickListener(this);
		head_iv.setOnClickListener(this);
	}

	@Override
	public void initData() {
		lu = new LoginUtil(this, this);
		mBigImageShowDialog = new BigImageShowDialog(MeActivity.this);
		// Reads the shared user each time this runs, so re-running init after a fetch shows the
		// new data.
		mUserInfo = ExampleApplication.getInstance().getmUserInfo();
		if (mUserInfo != null) {
			application.imageLoader.displayImage(mUserInfo.getPic(), head_iv,
					application.headoptions);
			meName_tv.setText(mUserInfo.getUserId());
			email_tv.setText(ExampleApplication.getInstance()
					.getAccount());
			sign_tv.setText(mUserInfo.getMeto());
			me_guli_tv.setText(mUserInfo.getScore());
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_mm1:
			Intent i1 = new Intent(MeActivity.this,
					AccountManageActivity.class);
			// The account and info screens share request code 20001; onActivityResult tells them
			// apart by result code.
			startActivityForResult(i1, 20001);
			break;
		case R.id.me_mm2:
			Intent i2 = new Intent(MeActivity.this, MyDeviceListActivity.class);
			startActivity(i2);
			break;
		case R.id.me_mm3:
			Intent i3 = new Intent(MeActivity.this, MyInfoSetActivity.class);
			startActivityForResult(i3, 20001);
			break;
		case R.id.me_mm4:
			Intent i4 = new Intent(MeActivity.this, AboutInfoActivity.class);
			startActivity(i4);
			break;
		case R.id.me_loginout_btn:
			lu.logout();

			// Result 20003 tells the launching screen that a logout happened before this one
			// closes.
			setResult(20003);
			finish();
			break;
		case R.id.head_iv:
			if (mUserInfo != null) {
				mBigImageShowDialog.show();
				mBigImageShowDialog.setImageShow(mUserInfo.getPic());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean RequestResponeData) {
		int responetState = RequestResponeData.getResponeState();
		switch (responetState) {
		// 10001 marks a completed request; 10002 below marks a network failure.
		case 10001:
			// 对获得的请求经行分类处理
			int type = RequestResponeData.getResponeType();
			if (type == GET_USEINFOBYUSERID) {
				String cotent = RequestResponeData.getResponeContent();
				Type jsonType = new TypeToken<UserInfoBean>() {
				}.getType();
				UserInfoBean baseBean = new UserInfoBean();
				MyGjson<UserInfoBean> myGjson = new MyGjson<UserInfoBean>(this,
						jsonType, cotent, baseBean);
				baseBean = myGjson.getObj();
				// A null bean or a missing status skips all handling here, including dismissing
				// the wait dialog.
				if (baseBean != null && baseBean.getStatus() != null) {
					if (baseBean.getStatus().equals("y")) {
						ExampleApplication.getInstance()
								.setmUserInfo(baseBean);
						ExampleApplication.getInstance()
								.setUserId(baseBean.getUserId());
						// account comes from the latest 20004 result; saveUserInfoToLocal reads it
						// back from the application, so this must come before that call.
						ExampleApplication.getInstance()
								.setAccount(account);
						saveUserInfoToLocal(baseBean);
						// Re-runs setup so the views show the newly fetched user.
						init();
					} else {
						displayToast(baseBean.getInfo());
					}
					dismissWaitDialog();
				}
			}
			break;
		case 10002:
			dismissWaitDialog();
			Log.e("MeActivity", "net 错误-------------------");

			displayToast(R.string.network_error);
			break;
		default:
			break;
		}

	}

	public void viewClick(View v) {
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case 20001:
			// Result 20004: fetch the full profile when no user is loaded or the returned id
			// differs; otherwise adopt the returned user only while a network is connected.
			if (resultCode == 20004) { // 账号管理成功后，返回参数处理
				returnInfo = (UserInfoBean) data.getExtras().getSerializable(
						"userinfo");
				account = data.getExtras().getString("account");
				if (mUserInfo == null
						|| !mUserInfo.getUserId().equals(returnInfo.getUserId())) {
					getUserInfoByUserId();
					this.showWaitDialog();
				} else {
					if (CommonUtils.isNetWorkConnected(this)) {
						ExampleApplication.getInstance()
								.setmUserInfo(returnInfo);
						ExampleApplication.getInstance()
								.setUserId(returnInfo.getUserId());
						ExampleApplication.getInstance()
								.setAccount(account);
					}
				}
			} else if (resultCode == 20007) { // 个人信息修改时处理
				// Result 20007: the shared user is re-read and only the sign text and avatar are
				// redrawn; this assumes the application still holds a user.
				mUserInfo = ExampleApplication.getInstance()
						.getmUserInfo();
				sign_tv.setText(mUserInfo.getMeto());
				application.imageLoader.displayImage(mUserInfo.getPic(),
						head_iv, application.headoptions);
			} else if (resultCode == 20015) {
				// Result 20015: close this screen, then call the login helper's isLogin with
				// argument 0.
				finish();
				lu.isLogin(0);
			}
			break;
		}
	}

	/**
	 * Sends GetUserInfo with the returned user's id under the key username; the reply is handled
	 * in RequestResponeCallBackFun.
	 */
	public void getUserInfoByUserId() {
		mUserInfo = ExampleApplication.getInstance().getmUserInfo();

		HashMap<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("username", returnInfo.getUserId());
		mRequest.setRequestResponeType(GET_USEINFOBYUSERID);
		mRequest.SoapRequest("GetUserInfo", requestData);
	}

	/**
	 * 将用户信息保存本地
	 */
	public void saveUserInfoToLocal(UserInfoBean baseBean) {
		String table = "users";
		String whereClause = "users_id=?";// 要删除的条件
		String[] whereArgs = { baseBean.getUserId() }; // 删除的条件参数
		// Deleting any row with this id first makes the insert below replace the user's record
		// instead of adding a second one.
		dbHandler.deleteData(table, whereClause, whereArgs);

		ContentValues values = new ContentValues();
		values.put("users_id", baseBean.getUserId());
		values.put("users_loginaccount",
				ExampleApplication.getInstance().getAccount());
		// The whole bean is stored as its toString text, together with the save time in epoch
		// milliseconds.
		values.put("users_allinfo", baseBean.toString());
		values.put("recorddate", System.currentTimeMillis());
		dbHandler.insertData("users", null,
				values);
	}

	@Override
	public void OnResponse(String result, int code) {

	}
}
