/*
 * Shows the signed-in user's profile page and opens the account, device, car, detail and about
 * screens from its rows. initData reads the application's user info and a JSON record cached in
 * shared preferences under "user_bugooid_detial". With a user id but no cached record, it posts
 * the id to the checkin endpoint, caches the first returned record and then asks for details. With
 * a cached record holding a token and bugooid, it asks for details directly. initView must run
 * before initListener and before any reply arrives, since both use the views it looks up, and
 * initData must run before onResume because it sets mApplication.
 */
package com.teldelia.ble.smartcar.activity.me;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldelia.base.BaseActivity;
import com.teldelia.bean.UserBugooResSer;
import com.teldelia.bean.UserDetialReq;
import com.teldelia.bean.UserDetialRes;
import com.teldelia.bean.UserDetialSerRes;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.AboutInfoActivity;
import com.teldelia.ble.smartcar.activity.AccountManageActivity;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.view.CircularImage;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;
import com.teldelia.volley.requestwithgzip.JsonObjectRequestNativeGzip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的bugoo页面
 */
public class MyBugooActivity extends BaseActivity {

	private TextView mTvNickName;
	private TextView mTvUseSignature;
	private ImageView mIvBack;
	private RelativeLayout mRlUserDetial;
	private Intent mMeIntent;
	private RelativeLayout mRlAccountManager;
	private RelativeLayout mRlDeviceManager;
	private RelativeLayout mRlCarManager;
	private RelativeLayout mRlAboutUs;
	private ImageView mCivUserHead;
	private UserInfoBean mUserInfo;
	private String mUseSignature;
	private String mUserId;
	private ExampleApplication mApplication;
	private UserDetialReq mUserDetialReq;
	private String mJson;
	private String mUserBugooId;
	private UserBugooResSer.UserBugooIdRes mUserBugooIdRes;
	private UserDetialRes mUserDetialBugoo;
	private UserDetialSerRes mUserDetialSerRes;
	private UserDetialRes mUserDetialRes;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so result 20003 from any of the three screens started
		// for a result closes this page too.
		if (resultCode == 20003) {
			finish();
		}
	}

	@Override
	public void initData() {
		mUserInfo = ExampleApplication.getInstance().getmUserInfo();
		mApplication = ExampleApplication.getInstance();
		if (mUserInfo != null) {
			// The trimmed id is posted to checkin and is the fallback nickname when details can't
			// be loaded.
			mUserId = mUserInfo.getUserId().trim();
			mUseSignature = mUserInfo.getMeto();
			LogUtils.d("云服务器 --本地用户信息-----------" + mUserInfo.toString());
		}
		// This record is written only by the checkin success callback, as the JSON of the first
		// returned entry.
		mUserBugooId = SPUtils.getString(getApplicationContext(), "user_bugooid_detial");
		LogUtils.d("服务器---本地用户信息-----------");
		// 本地没有bugoo token bugooid , 去服务器获取个人信息	
		if (!StringUtils.isEmpty(mUserId) && StringUtils.isEmpty(mUserBugooId)) {
			// 本地没有Token
			getUserBugooIdToken();
		}
		
		// The detail request is made here only if the parsed record exists and has a non-empty
		// token and bugooid.
		mUserBugooIdRes = FastJsonUtils.json2Object(mUserBugooId, UserBugooResSer.UserBugooIdRes.class);
		// 本地获取到token, 拿token请求服务器获取用户的详细信息
		if (mUserBugooIdRes != null && !StringUtils.isEmpty(mUserBugooIdRes.getToken() )
				&& !StringUtils.isEmpty(String.valueOf(mUserBugooIdRes.getBugooid())) ) {
			getUserBugooInfo(mUserBugooIdRes);
		}
	}

	/**
	 * 获取服务器用户的bugooid , token
	 */
	private void getUserBugooIdToken() {
			// 用户登录后获取其bugoo 信息
				mJson = FastJsonUtils.kv2Json("userid", mUserId);
				try {
					// The instance is discarded, and only the static post is used.
					new JsonObjectRequestNativeGzip(this);
					JsonObjectRequestNativeGzip.post("http://server.example:8888"
							+ "/checkin", new JSONObject(mJson), "checkin",
							new VolleyCallBackInterface<JSONObject>() {

								private String mSuccessTag;
								private UserBugooResSer.UserBugooIdRes mUserBugooIdRes;
								private UserBugooResSer mUserBugooResSer;

								@Override
								public void onSuccessResponse(JSONObject object) {
									LogUtils.e("获取服务器账密成功---");
									try {
										// 先获取success 字段 , 调用成功了
										mSuccessTag = (String) object.get("success");
										if ("true".equals(mSuccessTag)) {
											mUserBugooResSer = FastJsonUtils.json2Object(object.toString(), UserBugooResSer.class);
											// Only the first list entry is used, and it is cached
											// before it is checked, so a record without a token is
											// still stored and is parsed again on later visits.
											mUserBugooIdRes = (UserBugooResSer.UserBugooIdRes) mUserBugooResSer.getList().get(0);
											SPUtils.putString(MyBugooActivity.this.getApplicationContext(),
															  "user_bugooid_detial",
															  FastJsonUtils.object2Json(mUserBugooIdRes));
											// An incomplete record stops here, and the page keeps
											// whatever text the layout or onResume set.
											if (mUserBugooIdRes == null
													|| StringUtils.isEmpty(mUserBugooIdRes.getToken())
													|| StringUtils.isEmpty(String.valueOf(mUserBugooIdRes.getBugooid())) ) {
												return;
											}
											getUserBugooInfo(mUserBugooIdRes);
										} else {
											LogUtils.d("获取服务器账密通信成功---数据失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onErrResponse(VolleyError e) {
									LogUtils.d("获取服务器账密---通信失败");
								}
							});
				} catch (JSONException e) {
					LogUtils.w("获取服务器账密 request change jsonobject fail");
				} 
	}

	/**
	 * 请求服务器获取用户的详细信息
	 * @param userBugooIdRes 用户的bugooid 和 token
	 */
	private void getUserBugooInfo(UserBugooResSer.UserBugooIdRes userBugooIdRes) {
			 // The detail request carries the action "list", the bugooid as text and the token, in
			 // that order.
			 mUserDetialReq = new UserDetialReq("list", String.valueOf(userBugooIdRes.getBugooid()),
					 userBugooIdRes.getToken());
			 new JsonObjectGzip(this);
			 JsonObjectGzip.post("http://server.example:8888"
			 + "/info-personal", mUserDetialReq,"get_user_detial", new VolleyCallBackInterface<JSONObject>() {
					private String mSuccessTag;
					
					@Override
					public void onSuccessResponse(JSONObject object) {
						LogUtils.d("获取用户信息成功---"+object.toString());
						try {
							mSuccessTag = (String) object.get("success");
							if ("true".equals(mSuccessTag) ) {
								LogUtils.d("获取用户信息成功");
								mUserDetialSerRes = FastJsonUtils.json2Object(object.toString(), UserDetialSerRes.class);
								// As with checkin, only the first list entry is used, and its
								// userid field fills the nickname view.
								mUserDetialRes = (UserDetialRes) mUserDetialSerRes.getList().get(0);
								mTvNickName.setText(mUserDetialRes.getUserid());
								mTvUseSignature.setText(mUserDetialRes.getMeto());
								mApplication.imageLoader.displayImage(mUserDetialRes.getIconurl(),
											mCivUserHead, mApplication.headoptions);
								// Storing the details on the application lets onResume redraw this
								// page, and any later one, without another request.
								mApplication.setUserDetialBugoo(mUserDetialRes);
							} else {
								LogUtils.w("获取用户信息通信成功---获取失败");
								mTvNickName.setText(mUserId);
								mTvUseSignature.setText(mUseSignature);
								if (mUserInfo != null) {
									mApplication.imageLoader.displayImage(mUserInfo.getPic(),
											mCivUserHead, mApplication.headoptions);
								}
							}
						} catch (JSONException e) {
							LogUtils.d("获取用户信息通信成功---json 解析 失败");
							mTvNickName.setText(mUserId);
							mTvUseSignature.setText(mUseSignature);
							if (mUserInfo != null) {
								mApplication.imageLoader.displayImage(mUserInfo.getPic(),
										mCivUserHead, mApplication.headoptions);
							}
						}
					}
					
					@Override
					public void onErrResponse(VolleyError e) {
						LogUtils.w("获取用户信息服务器失败");
						mTvNickName.setText(mUserId);
						mTvUseSignature.setText(mUseSignature);
						if (mUserInfo != null) {
							mApplication.imageLoader.displayImage(mUserInfo.getPic(),
									mCivUserHead, mApplication.headoptions);
						}
					}
				});
	}

	@Override
	protected void onViewClick(int viewId) {
		switch (viewId) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_user_detial:
			// 点击头像 跳转到用户详细信息界面
				mMeIntent = new Intent(this, UserDetialActivity.class);
				// Request code 20001 is shared by the three screens started for a result, and only
				// their result code matters in onActivityResult.
				startActivityForResult(mMeIntent, 20001);	
			break;
		case R.id.rl_account_manager:
			// 跳转到账号管理界面
				mMeIntent = new Intent(this, AccountManageActivity.class);
				startActivityForResult(mMeIntent, 20001);
			break;
		case R.id.rl_device_manager:
			// 跳转到设备管理界面 
				mMeIntent = new Intent(this, TPMDeviceManageActivity.class);
				// Device manager and about are started without a result, so whatever they return
				// never closes this page.
				startActivity(mMeIntent);
			break;
		case R.id.rl_car_manager:
			// 跳转到我的车辆界面
				mMeIntent = new Intent(this, CarManageActivity.class);
				startActivityForResult(mMeIntent, 20001);
			break;
		case R.id.rl_about_us:
			// 跳转到关于我们界面
				mMeIntent = new Intent(this, AboutInfoActivity.class);
				startActivity(mMeIntent);
			break;
		default:
			break;
		}
	}

	
	@Override
	public void initView() {
		setContentView(R.layout.activity_my_bugoo);
		mRlAboutUs = (RelativeLayout) findViewById(R.id.rl_about_us);
		mRlCarManager = (RelativeLayout) findViewById(R.id.rl_car_manager);
		mRlDeviceManager = (RelativeLayout) findViewById(R.id.rl_device_manager);
		mRlAccountManager = (RelativeLayout) findViewById(R.id.rl_account_manager);
		mRlUserDetial = (RelativeLayout) findViewById(R.id.rl_user_detial);
		mTvNickName = (TextView) findViewById(R.id.tv_nick_name);
		mTvUseSignature = (TextView) findViewById(R.id.tv_use_signature);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		// The header view is a CircularImage but is held as a plain ImageView, which is all the
		// image loader needs.
		mCivUserHead = (CircularImage) findViewById(R.id.civ_user_head);
		
	}

	@Override
	public void initListener() {
		mIvBack.setOnClickListener(this);
		mRlUserDetial.setOnClickListener(this);
		mRlAccountManager.setOnClickListener(this);
		mRlDeviceManager.setOnClickListener(this);
		mRlCarManager.setOnClickListener(this);
		mRlAboutUs.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 本地 有用户 信息了, 设置用户头像
		mUserDetialBugoo = mApplication.getUserDetialBugoo();
		// Details already fetched on the application take priority over local user info; otherwise
		// initData is run again only if no user was known at the last load, so a login made
		// elsewhere is picked up on return.
		if (mUserDetialBugoo != null ) {
			mTvNickName.setText(mUserDetialBugoo.getUserid());
			mTvUseSignature.setText(mUserDetialBugoo.getMeto());
			mApplication.imageLoader.displayImage(mUserDetialBugoo.getIconurl(),
					mCivUserHead, mApplication.headoptions);
		} else if (mUserInfo == null) {
			// 进入时未登录, 登录后回到这里再获取
			initData();
		}
	}
}
