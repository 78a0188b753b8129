/*
 * Splash screen that shows the app version, prepares local storage and then routes the user. On
 * first launch it opens GuideActivity, and otherwise LeaderActivity. A one-time background job
 * creates table q in genius_db.db and fills it, and the hasTableQ preference records that this has
 * been done. delayRun holds a second routing path that requests ad data and opens ADActivity when
 * the reply has an image URL, falling back to LeaderActivity on any failure.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldelia.base.BaseActivity;
import com.teldelia.bean.ADRes;
import com.teldelia.bean.ADSerRes;
import com.teldelia.ble.smartcar.GuideActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.utils.CommonUtils;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.greendao.dao.TireLogDao;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity  {
	/**
	 * Each execution inserts one row per existing row plus one row with n equal to 0, because
	 * UNION adds 0 to the current ids. Starting from an empty table, the row count goes 1, 3, 7
	 * and so on, which is 2^k - 1 after k runs.
	 */
	private static final String INSERT_DATA_Q = "insert into q (n) select i from q union select 0";
	private static final String CREATE_TABLE_Q = "CREATE TABLE IF NOT EXISTS q(i INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,n INTEGER )";
	private static final int DELAY_TIME = 1000;
	private static final int QCOUNT = 13;
	private SQLiteDatabase mDatabase;
	private TireLogDao mTireLogDao;
	private ADSerRes mADSerRes;
	private List<ADRes> mADResList ;
	private boolean mNotFirstUse;
	private TextView mTvVersion;
	private String mVersionName;

	@Override
	public void initView() {
		setContentView(R.layout.activity_splash);
		mTvVersion = (TextView) findViewById(R.id.tv_version);
	}

	@Override
	public void initData() {
		mTireLogDao = GreenDaoUtils.getInstance().getDaoSession().getTireLogDao();
		// Opened on the main thread and then written from the background thread below.
		mDatabase = openOrCreateDatabase("genius_db.db", MODE_PRIVATE, null);

		mNotFirstUse = SPUtils.getBoolean(this, "NOT_FIRST_USE");
		//获取软件版本号--v
		mVersionName = CommonUtils.getAppVersionName(this);
		LogUtils.e("-------------"+mVersionName);

		mTvVersion.setText("V "+mVersionName);
		new Handler();
		mApplication.isDebugMode();
		//创建Q--Q表---如果不存在
		boolean hasTableQ = SPUtils.getBoolean(this, "hasTableQ");
		if(!hasTableQ){
			LogUtils.e("不存在表Q---创建Q");
			new Thread(new Runnable() {
				@Override
				public void run() {
					mDatabase.execSQL(CREATE_TABLE_Q);
					// With QCOUNT = 13 on an empty table, this leaves 2^13 - 1 = 8191 rows.
					for (int i = 0; i < QCOUNT; i++) {
						mDatabase.execSQL(INSERT_DATA_Q);
					}
					LogUtils.e("---创建Q----成功");
					SPUtils.putBoolean(SplashActivity.this,"hasTableQ",true);
				}
			}).start();
		}else{
			LogUtils.e("存在表Q-------------啦啦啦啦");
		}


		// This path routes immediately and sends no ad request.
		if(!mNotFirstUse){
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			finish();
		}else{
			jump2LeadActivity();
		}

	}
	Runnable delayRun = new Runnable() {
		@Override
		public void run() {
			// Same first-use check as initData. Only returning users reach the ad request.
			if(!mNotFirstUse){
					Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
					startActivity(intent);
					finish();
			}else{
				new JsonObjectGzip(SplashActivity.this);
				JsonObjectGzip.post("http://adserver.example:8888/getadver",new ADRes(),"AD", new VolleyCallBackInterface<JSONObject>() {
					private  String mSucessTag;
					@Override
					public void onSuccessResponse(JSONObject response) {
						LogUtils.e("获取广告成功---"+response.toString());
						try {
							mSucessTag = (String) response.get("success");
							// The success field must equal the string "true". Any other value goes
							// straight to LeaderActivity.
							if("true".equals(mSucessTag)){
								LogUtils.d("获取广告成功");

								//将json转换成对应的Java对象--JavaBean
								mADSerRes = FastJsonUtils.json2Object(response.toString(), ADSerRes.class);
								mADResList = mADSerRes.getList();
								//获取imgurl---如果image为null或者--长度为0--就不加载广告页面--直接进入主页面
								if (mADResList != null && mADResList.size() >= 1) {
									String mImageUrl = mADResList.get(0).getUrl();
									String mWebUrl = mADResList.get(0).getWeburl();
									if (StringUtils.isEmpty(mImageUrl)) {
										jump2LeadActivity();
									} else {//保存广告地址到sp中,然后跳转到广告
										// The URLs are saved so that ShowADActivity can fall back
										// to the stored AD_WEB_URL when its intent has none.
										SPUtils.putString(SplashActivity.this,"AD_IMAGE_URL",mImageUrl);
										SPUtils.putString(SplashActivity.this,"AD_WEB_URL",mWebUrl);

										Intent intent = new Intent(SplashActivity.this, ADActivity.class);
										intent.putExtra("AD_URL", mImageUrl);
										intent.putExtra("AD_WEB_URL", mWebUrl);
										startActivity(intent);
										finish();
									}
								}else{
									jump2LeadActivity();
								}
							}else{
								jump2LeadActivity();
							}
						} catch (JSONException e) {
							jump2LeadActivity();
						}
					}
					@Override
					public void onErrResponse(VolleyError error) {
						LogUtils.e("-------获取广告失败------------");
						jump2LeadActivity();
					}
				});
			}
		}
	};

	private void jump2LeadActivity() {
		// Finishing keeps the splash out of the back stack.
		Intent intent = new Intent(SplashActivity.this, LeaderActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onViewClick(int v) {
		
	}

	@Override
	public void initListener() {
		
	}

}
