/*
 * Decides whether a user is logged in and, if not, recovers the session. With a stored user id it
 * asks the SOAP service for that user's info; without one it opens LoginActivity for a result. The
 * server reply goes to the callback given to the constructor, not back to this class, and
 * saveUserInfoToLocal then stores the parsed bean and closes the waiting dialog that
 * getUserInfoByUserId opened. logout clears the user info, password and id held by
 * ExampleApplication and reopens the login screen.
 */
package com.teldelia.ble.smartcar.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.activity.LoginActivity;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.ble.smartcar.view.WaitingDialog;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.gz.jhq.network.SoapNetRequest;

import java.util.HashMap;

public class LoginUtil {
	/*
	 * 此工具类可以在定制 “登录” 注销” 清空用户信息
	 */
	protected Dialog dialog;
	private DBHandler dbHandler;
	private Interface.RequestResponeCallBack rrcback;
	private Activity activity;

	// 构造函数
	public LoginUtil(Activity activity, Interface.RequestResponeCallBack rrcback) {
		dbHandler = DBHandler.getInstance(activity);
		this.activity = activity;
		this.rrcback = rrcback;
	}

	// 判断是否需要登陆
	public boolean isLogin(final int returnCode) {
		// A false result means a fetch or the login screen has already been started, so the caller
		// should wait for the callback or the activity result instead of asking again.
		if (ExampleApplication.getInstance().getmUserInfo() == null) {
			LogUtils.w("----没有个人信息，判断是否需要重新登录---");
			isStartLoginFace(returnCode);
			return false;
		} else {
			// 得到了用户的登陆信息
			LogUtils.w("----已经登录------");
			return true;
		}
	}

	// 是否需要开启界面
	public void isStartLoginFace(int returnCode) {
		String userid = ExampleApplication.getInstance().getUserid();
		// An empty id counts as no id and leads to the login screen.
		if (userid != null && !userid.equals("")) {
			LogUtils.w("---userId--" + userid + "--没有个人信息---需要重新登录---");
			getUserInfoByUserId(userid);
		} else {
			LogUtils.w("---userid为null---需要跳转登录界面---进行登录");
			// 从未登录过
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("returncode", returnCode);
			// The result arrives in the activity's onActivityResult under request code 20001;
			// returnCode travels only as the "returncode" extra.
			activity.startActivityForResult(intent, 20001);
		}

	}

	// 通过本地userid 从服务器获取信息
	public void getUserInfoByUserId(final String userId) {
		// 去加载个人信息数据
		LogUtils.e("----没有登录--存在用户ID-------联网获取用户信息");
		HashMap<String, Object> map = new HashMap<String, Object>();
		SoapNetRequest request = new SoapNetRequest();
		request.setNameSpace("http://www.soap-service.example/",
				"http://www.soap-service.example/api/service.asmx");
		request.setRequestRespone(rrcback);
		map.put("username", userId);
		request.setRequestResponeType(104);
		request.SoapRequest("GetUserInfo", map);
		showWaitDialog();
	}

	// 退出登录
	public void logout() {
		LogUtils.e("--------清除信息了---------");
		ExampleApplication.getInstance().setmUserInfo(null);
		ExampleApplication.getInstance().setPWD(null);
		ExampleApplication.getInstance().setUserId(null);
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("isSkip", true);
		activity.startActivity(intent);
	}

	/**
	 * 保存用户解析后的信息到本地
	 * 
	 * @param uib
	 */
	public void saveUserInfoToLocal(UserInfoBean uib) {
		dismissWaitDialog();
		String whereStr = "users_id=?";
		String[] whereArgs = { uib.getUserId() };
		// Deleting any row with this users_id before inserting keeps one row per user, holding the
		// bean's toString text, the account from ExampleApplication and the current time in
		// milliseconds.
		dbHandler.deleteData("users", whereStr, whereArgs);
		ContentValues cv = new ContentValues();
		cv.put("users_id", uib.getUserId());
		cv.put("users_loginaccount", ExampleApplication
				.getInstance().getAccount());
		cv.put("users_allinfo", uib.toString());
		cv.put("recorddate", System.currentTimeMillis());
		dbHandler.insertData("users", null, cv);
	}

	public void showWaitDialog() {
		if (dialog == null) {
			dialog = new WaitingDialog(activity);
		}
		dialog.show();
	}

	public void dismissWaitDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Nulling the field makes showWaitDialog build a fresh dialog next time; with no
			// dialog shown this method does nothing.
			dialog = null;
		}
	}

}
