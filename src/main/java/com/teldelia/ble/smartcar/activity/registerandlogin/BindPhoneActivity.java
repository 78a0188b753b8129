/*
 * Lets the user enter a phone number and saves it by posting an "update" of the whole personal
 * profile. The request is built from the in-memory profile and the stored id/token record, with
 * only the phone replaced. On a success response the in-memory profile takes the new phone and the
 * screen closes. A failure or network error only shows a toast and leaves the screen open.
 */
package com.teldelia.ble.smartcar.activity.registerandlogin;

import android.widget.EditText;

import com.android.volley.VolleyError;
import com.teldelia.base.BaseActivity;
import com.teldelia.bean.UserBugooResSer;
import com.teldelia.bean.UserDetialReq;
import com.teldelia.bean.UserDetialRes;
import com.teldelia.ble.smartcar.R;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.ToastUtils;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;

import org.json.JSONObject;

/**
 * 绑定手机号: 把输入的手机号写进个人资料 (/info-personal_2), 成功后更新本地的个人资料
 */
public class BindPhoneActivity extends BaseActivity {
	private EditText mEtPhone;

	@Override
	public void initView() {
		setContentView(R.layout.activity_bind_phone);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
	}

	@Override
	public void initListener() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_bind).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	/**
	 * Only the back icon and the bind button register this listener, so every other view id runs
	 * the bind path.
	 */
	@Override
	protected void onViewClick(int viewId) {
		if (viewId == R.id.iv_back) {
			finish();
			return;
		}
		final String phone = mEtPhone.getText().toString().trim();
		final UserDetialRes detial = mApplication.getUserDetialBugoo();
		UserBugooResSer.UserBugooIdRes ids = FastJsonUtils.json2Object(SPUtils.getString(this, "user_bugooid_detial"),
				UserBugooResSer.UserBugooIdRes.class);
		// An empty phone, no cached profile or no stored id/token record all stop here with the
		// same enter-phone prompt.
		if (StringUtils.isEmpty(phone) || detial == null || ids == null) {
			ToastUtils.showShort(this, getString(R.string.reginputphone));
			return;
		}
		// Every other profile field is copied from the cached profile, so the request carries the
		// full record with only the phone changed.
		UserDetialReq req = new UserDetialReq("update", String.valueOf(ids.getBugooid()), ids.getToken(), detial.getUserid(),
				detial.getMeto(), detial.getEmail(), detial.getSex(), detial.getBrithday(), detial.getLocat(), phone, 1);
		new JsonObjectGzip(this);
		JsonObjectGzip.post("http://server.example:8888/info-personal_2", req, "bind_phone", new VolleyCallBackInterface<JSONObject>() {
			@Override
			public void onSuccessResponse(JSONObject object) {
				// success is compared as the string "true", and optString gives "" for a missing
				// key, so a missing field counts as failure; only on "true" is the cached profile
				// updated.
				if ("true".equals(object.optString("success"))) {
					detial.setPhonenumber(phone);
					mApplication.setUserDetialBugoo(detial);
					ToastUtils.showShort(BindPhoneActivity.this, "绑定成功");
					finish();
				} else {
					ToastUtils.showShort(BindPhoneActivity.this, "绑定失败");
				}
			}

			@Override
			public void onErrResponse(VolleyError error) {
				ToastUtils.showShort(BindPhoneActivity.this, getString(R.string.network_error));
			}
		});
	}
}
