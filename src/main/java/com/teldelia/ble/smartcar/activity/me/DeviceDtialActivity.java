/*
 * Shows one device's details, passed in through the launching Intent, and lets the user rename it.
 * initData writes into the views that initView looks up, so those views must already be bound.
 * initData fills them from the parcelable device and loads the stored user id and token.
 * onViewClick toggles between viewing and editing. Saving checks the nickname and posts an update
 * request built from the device's other fields plus the new name. The response callback returns to
 * read-only mode only when the server reports success.
 */
package com.teldelia.ble.smartcar.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldelia.base.BaseActivity;
import com.teldelia.bean.FreegoDevicesReq;
import com.teldelia.bean.UserBugooResSer;
import com.teldelia.bean.UserDevicesReq;
import com.teldelia.ble.smartcar.R;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.ToastUtils;
import com.teldelia.greendao.entity.TPMDeviceDetial;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;
import com.teldelia.widget.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDtialActivity extends BaseActivity {

	private ImageView mIvback;
	private TextView mTvEditDetial;
	private EditText mEtNickName;
	private TextView mTvDeviceType;
	private TextView mTvDeviceCar;
	private TextView mTvMac;
	private Intent mIntent;
	private TPMDeviceDetial mTpmDeviceDetial;
	private UserDevicesReq mUserDevicesReq;
	private FreegoDevicesReq mFreegoDevicesReq;

	private String mNickname;

	/**
	 * True means the next tap on the edit label enters edit mode; false means the next tap tries
	 * to save.
	 */
	private boolean isEdit = true;
	private LinearLayout mLlSensorID;
	private TextView mTvIDLF;
	private TextView mTvIDRF;
	private TextView mTvIDLR;
	private TextView mTvIDRR;
	private UserBugooResSer.UserBugooIdRes mUserBugooIdRes;
	private String mBugooIdJson;
	/**
	 * mBugooid and mToken are filled in initData from stored JSON. If that JSON is missing or
	 * incomplete they keep their defaults of 0 and null, and changDeviceDetial sends them as they
	 * are.
	 */
	private int mBugooid;
	private String mToken;
	private LinearLayout mLlDeviceMac;

	@Override
	public void initData() {
		mIntent = getIntent();
		// The device arrives as the "Device" parcelable extra; if it is absent, every detail view
		// is left blank.
		mTpmDeviceDetial = (TPMDeviceDetial) mIntent
				.getParcelableExtra("Device");
		if (mTpmDeviceDetial != null) {
			mEtNickName.setText(mTpmDeviceDetial.getDevicename());
			mTvDeviceType.setText(mTpmDeviceDetial.getDevicetype());
			mTvDeviceCar.setText(mTpmDeviceDetial.getNickname());

			// FreeGo1 devices show the four sensor IDs instead of a MAC address
			if ("FreeGo1".equals(mTpmDeviceDetial.getDevicetype())) {
				mLlDeviceMac.setVisibility(View.GONE);
				mLlSensorID.setVisibility(View.VISIBLE);
				mTvIDLF.setText(mTpmDeviceDetial.getLfid());
				mTvIDRF.setText(mTpmDeviceDetial.getRfid());
				mTvIDLR.setText(mTpmDeviceDetial.getLrid());
				mTvIDRR.setText(mTpmDeviceDetial.getRrid());
			} else {
				mLlDeviceMac.setVisibility(View.VISIBLE);
				mLlSensorID.setVisibility(View.GONE);

				// The raw MAC is shown after StringUtils.insertChar is applied with interval 2 and
				// ":" as the inserted text.
				mTvMac.setText(StringUtils.insertChar(2,
						mTpmDeviceDetial.getMac(), ":"));

			}

		}
		LogUtils.d("-------设备详情---------" + String.valueOf(mTpmDeviceDetial));

		// The credentials come from a JSON string saved in shared preferences under
		// "user_bugooid_detial", parsed by FastJsonUtils into UserBugooIdRes.
		mBugooIdJson = SPUtils.getString(getApplicationContext(),
				"user_bugooid_detial");
		mUserBugooIdRes = FastJsonUtils.json2Object(mBugooIdJson,
				UserBugooResSer.UserBugooIdRes.class);
		// Both fields are copied only when the parsed object exists and carries a non-empty token.
		if (mUserBugooIdRes != null
				&& !StringUtils.isEmpty(String.valueOf(mUserBugooIdRes
						.getBugooid()))
				&& !StringUtils.isEmpty(mUserBugooIdRes.getToken())) {

			mBugooid = mUserBugooIdRes.getBugooid();
			mToken = mUserBugooIdRes.getToken();
		}

	}

	@Override
	protected void onViewClick(int viewId) {
		switch (viewId) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_edit_detial:
			// The first tap enables the field and relabels the button, and the flipped flag makes
			// the next tap a save.
			if (isEdit) {
				mTvEditDetial.setText("完成");
				mEtNickName.setEnabled(true);
				isEdit = false;
			} else {
				mNickname = mEtNickName.getText().toString().trim();
				// The trimmed nickname must be 1 to 12 characters. For example, "  My Car  " trims
				// to 6 characters and is sent, while a 13-character name only raises the alert and
				// leaves edit mode on so the user can correct it.
				if (!StringUtils.isEmpty(mNickname) && mNickname.length() <= 12) {

					changDeviceDetial();
				} else {
					new AlertDialog(this).builder().setMsg("昵称为1-12个字符")
							.setPositiveButton("确定", new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {

								}
							}).show();
				}
			}
			break;
		}

	}

	private void changDeviceDetial() {

		// The request sends the device's MAC, type and four sensor IDs unchanged, under the
		// "update" action with the stored credentials. The nickname is read from the field again
		// and trimmed.
		mFreegoDevicesReq = new FreegoDevicesReq("update", String
				.valueOf(mBugooid), mToken, mTpmDeviceDetial.getMac(),
				mTpmDeviceDetial.getDevicetype(), mEtNickName.getText()
						.toString().trim(), mTpmDeviceDetial.getLfid(),
				mTpmDeviceDetial.getRfid(), mTpmDeviceDetial.getLrid(),
				mTpmDeviceDetial.getRrid());

		LogUtils.e("------上传信息为------" + mFreegoDevicesReq.toString());
		new JsonObjectGzip(this);

		// The request is tagged "get_freego_device", and its outcome is handled only in the
		// callbacks below, which update the views.
		JsonObjectGzip.post("http://devices.example:8888/info-device-v2", mFreegoDevicesReq,
				"get_freego_device", new VolleyCallBackInterface<JSONObject>() {

					private String mSucessTag;

					@Override
					public void onSuccessResponse(JSONObject result) {
						LogUtils.d("更改用户设备通信成功---" + result.toString());
						try {
							// Only the exact string "true" under "success" counts as success; any
							// other value shows the failure toast and keeps edit mode. A
							// JSONException is just printed, so the screen stays editable with no
							// message.
							mSucessTag = (String) result.get("success");
							if ("true".equals(mSucessTag)) {

								LogUtils.d("更改用户设备信息成功");

								ToastUtils.showShort(DeviceDtialActivity.this,
										"更改昵称成功");
								// This returns to the read-only state set up in initView and
								// resets isEdit, so the next tap enters edit mode again.
								mTvEditDetial.setText("编辑");
								mEtNickName.setEnabled(false);
								isEdit = true;
							} else {

								LogUtils.w("更改用户设备信息失败----请求服务器成功");

								ToastUtils.showShort(DeviceDtialActivity.this,
										"网络异常，更改昵称失败，请您稍后重试");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onErrResponse(VolleyError error) {
						// On a network error the field stays editable, so the user can tap the
						// label again to retry.
						LogUtils.w("更改用户设备信息失败");

						ToastUtils.showShort(DeviceDtialActivity.this,
								"网络异常，更改昵称失败，请您稍后重试");
					}
				});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_device_detial);

		mTvDeviceType = (TextView) findViewById(R.id.tv_device_type);
		mEtNickName = (EditText) findViewById(R.id.et_device_nickname);
		// The nickname starts read-only; only the edit toggle in onViewClick enables it.
		mEtNickName.setEnabled(false);

		mTvEditDetial = (TextView) findViewById(R.id.tv_edit_detial);

		mIvback = (ImageView) findViewById(R.id.iv_back);
		mTvDeviceCar = (TextView) findViewById(R.id.tv_device_car);

		mLlDeviceMac = (LinearLayout) findViewById(R.id.ll_device_mac);
		mTvMac = (TextView) findViewById(R.id.tv_device_mac);

		mLlSensorID = (LinearLayout) findViewById(R.id.ll_sensor_id);

		mTvIDLF = (TextView) findViewById(R.id.tv_id_lf);
		mTvIDRF = (TextView) findViewById(R.id.tv_id_rf);
		mTvIDLR = (TextView) findViewById(R.id.tv_id_lr);
		mTvIDRR = (TextView) findViewById(R.id.tv_id_rr);

	}

	@Override
	public void initListener() {
		mIvback.setOnClickListener(this);
		mTvEditDetial.setOnClickListener(this);
		mEtNickName.setOnClickListener(this);
	}

}
