/*
 * Lets the user fill in the sensor IDs of a car's four tyres, then uploads them with a device MAC
 * and links that device to the car. initData starts beacon ranging and fetches a MAC from the
 * server, keeping a random one if that fails. Choosing QR scan, manual entry or smart learning
 * reveals the tyre layout, and tapping a tyre stores its index in mTireLocation and runs that
 * method; every method ends in writeSensorID. Smart learning is driven by the range notifier and a
 * one-minute timer, with parserBeaconData watching for an ID whose pressure drops. The next button
 * sends two requests whose callbacks share two flags, and whichever succeeds second opens
 * BasicSettingActivity.
 */
package com.teldelia.ble.smartcar.activity.me.addstep.freego1;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldelia.base.BaseActivity;
import com.teldelia.bean.BindCarDeviceReq;
import com.teldelia.bean.FreegoDevicesReq;
import com.teldelia.bean.GetMacReq;
import com.teldelia.bean.GetMacRes;
import com.teldelia.bean.GetMacSerRes;
import com.teldelia.bean.UserBugooResSer;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.me.addstep.BasicSettingActivity;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.ToastUtils;
import com.teldelia.common.utils.TypeConversionUtils;
import com.teldelia.greendao.dao.TPMDeviceDetialDao;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.greendao.entity.TPMDeviceDetial;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;
import com.teldelia.widget.AlertDialog;
import com.teldelia.widget.AppTitleBar;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.json.JSONException;
import org.json.JSONObject;

import zxing.app.CaptureActivity;

/**
 * 进行学习ID操作
 */
public class LearnIDForFreeGoActivity extends BaseActivity implements
		BeaconConsumer {
	private AppTitleBar mTitlebar;
	private TextView mTvLearnSmart, mTvLearnHand, mTvLearnQR;
	private TextView mTvIDLF, mTvIDRF, mTvIDLR, mTvIDRR;
	private LinearLayout mLlTyreLF, mLlTyreRF, mLlTyreLR, mLlTyreRR;
	/**
	 * Becomes visible from the positive button of either tips dialog, so tyres can only be tapped
	 * after a learning method has been chosen.
	 */
	private RelativeLayout mRlTire;// 轮胎链接线，开始是不显示的，等选择了方式后在显示
	private Button mBtnNext;
	/**
	 * Matched in onActivityResult so that only results started by the QR branch of
	 * getSensorIDForMethod are written to a tyre.
	 */
	private final int REQUEST_CODE = 100;// 二维码请求码
	/**
	 * Compared against the four ID labels in the next-button check; that step can only continue
	 * once none of the labels reads this text.
	 */
	private final String WAIT_LEARN = "等待学习";
	/**
	 * Set when smart learning starts; parserBeaconData records and matches IDs only while it is
	 * true, and it is cleared on success, on timeout and on cancel.
	 */
	private boolean isLearning;// 标记是否正在学习

	private Intent mIntent, mQRIntent, mJumpIntent;
	private String mLearnID;// 轮胎的ID
	private String mIDLF, mIDRF, mIDLR, mIDRR;
	/**
	 * Index into mTextViewIDList and mLinearLayoutList: 0 left front, 1 right front, 2 left rear,
	 * 3 right rear. It stays -1 until a tyre is tapped.
	 */
	private int mTireLocation = -1;// 记录点击了哪个轮胎

	private String mDeviceType;// 设备型号
	private String mCarCode;// 全车码
	private ArrayList<TextView> mTextViewIDList;
	private ArrayList<TextView> mTextViewList;
	private ArrayList<LinearLayout> mLinearLayoutList;

	private BeaconManager beaconManager;

	// 扫描的区域
	private Region mRegion = new Region("CAR", Identifier.parse("b54adc00-67f9-11d9-9669-0800200c9a66"), null, null);
	/**
	 * MAC sent in both next-step requests; initData presets a random value before the get-mac
	 * reply arrives, so a value is available even when that request fails.
	 */
	private String mFinalMac;
	private AlertDialog mDialog;
	/**
	 * Holds "QR", "HAND" or "SMART" and is the switch key of getSensorIDForMethod; it is null
	 * until a method button is clicked.
	 */
	private String mCurrentMethod;
	// 用于存储读取的ID信息，因为只要没靠近不会改变广播信息，所以手机会扫描多次相同数据
	private ArrayList<String> mLearningIDList;

	// 百鼓账户信息
	private String mBugooIdJson;
	/**
	 * Stays 0, and mToken stays null, when no stored account with a token is found in initData;
	 * both are then sent as they are.
	 */
	private int mBugooid;
	private UserBugooResSer.UserBugooIdRes mUserBugooIdRes;
	private String mToken;// 令牌
	private GetMacReq mGetMacReq;
	private GetMacSerRes mGetMacSerRes;
	private List<GetMacRes> mGetMacResList;
	/**
	 * Offset added to the largest MAC from the server; for example a w1_mac of 123 becomes
	 * 10000000123 and the MAC string becomes "F010000000123".
	 */
	private BigInteger mbig=new BigInteger("10000000000");
	// 添加freego到数据库需要
	private GreenDaoUtils mGreenDaoUtils;
	private TPMDeviceDetial mTPMDeviceDetial;
	private TPMDeviceDetialDao mTPMDeviceDetialDao;
	private FreegoDevicesReq mFreegoDevicesReq;
	private BindCarDeviceReq mBindCarDeviceReq;
	private AlertDialog mSmartLearnDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not read; only the extras decide the outcome, and missing data or extras
		// is ignored.
		super.onActivityResult(requestCode, resultCode, data);
		// 处理扫描结果（在界面上显示）
		if (null != data) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				return;
			}
			if (requestCode == REQUEST_CODE) {
				// result_type 1 carries the scanned text, which goes to the tyre tapped before the
				// scan; result_type 2 only shows a toast.
				if (bundle.getInt("result_type") == 1) {
					mLearnID = bundle.getString("result_string");
					writeSensorID(mTireLocation, mLearnID);// 将学习ID写入对应的轮胎位置
				} else if (bundle.getInt("result_type") == 2) {
					ToastUtils.showShort(this, "解析二维码失败");
				}
			}
		}
	}

	
	/**
	 * Both flags are set by the two next-step callbacks; each success callback checks the other
	 * flag, so navigation happens only once both have succeeded.
	 */
	private boolean addSucess=false;
	private boolean bindSucesss=false;
	@Override
	public void initData() {
		// 获取从上个页面传送过来的设备型号
		mIntent = getIntent();
		mCarCode = mIntent.getStringExtra("USER_CAR_CODE");
		mDeviceType = mIntent.getStringExtra("USER_DEVICE_TYPE");
		LogUtils.e("----car----"+mCarCode+"-----devicetype-----"+mDeviceType);
		// 进行扫描数据的监听
		beaconManager = BeaconManager.getInstanceForApplication(this);
		// bind leads to onBeaconServiceConnect, where the range notifier is added and ranging
		// starts; the parser list is cleared first so that only the layout below is used.
		beaconManager.bind(this);
		beaconManager.getBeaconParsers().clear();
		// In the AltBeacon layout syntax this matches the bytes at offsets 2-3, takes three
		// identifiers (bytes 4-19, 20-21, 22-23), a power byte at 24 and one data byte at 25;
		// parserBeaconData reads the second and third identifiers.
		beaconManager.getBeaconParsers().add(
				new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,"
						+ "i:22-23,p:24-24,d:25-25"));
		// Scans last one second in both modes, with 100 ms between background scans, so readings
		// keep arriving while the timer runs.
		beaconManager.setBackgroundScanPeriod(1000 * 1);
		beaconManager.setForegroundScanPeriod(1000 * 1);
		beaconManager.setBackgroundBetweenScanPeriod(100);

		// 学习方式对应的控件
		mTextViewList = new ArrayList<>();
		// Order matters: onViewClick selects the QR, hand and smart buttons by indexes 0, 1 and 2.
		mTextViewList.add(mTvLearnQR);
		mTextViewList.add(mTvLearnHand);
		mTextViewList.add(mTvLearnSmart);

		// 4个轮胎对应的控件
		mTextViewIDList = new ArrayList<>();
		// Same tyre order as mLinearLayoutList and as the indexes set in onViewClick, so one
		// location value addresses both the label and the layout of a tyre.
		mTextViewIDList.add(mTvIDLF);
		mTextViewIDList.add(mTvIDRF);
		mTextViewIDList.add(mTvIDLR);
		mTextViewIDList.add(mTvIDRR);

		mLinearLayoutList = new ArrayList<>();
		mLinearLayoutList.add(mLlTyreLF);
		mLinearLayoutList.add(mLlTyreRF);
		mLinearLayoutList.add(mLlTyreLR);
		mLinearLayoutList.add(mLlTyreRR);

		mLearningIDList = new ArrayList<>();
		
		mGreenDaoUtils = GreenDaoUtils.getInstance();
		mTPMDeviceDetialDao = mGreenDaoUtils.getDaoSession()
				.getTPMDeviceDetialDao();
		mBugooIdJson = SPUtils.getString(getApplicationContext(), "user_bugooid_detial");
        mUserBugooIdRes = FastJsonUtils.json2Object(mBugooIdJson, UserBugooResSer.UserBugooIdRes.class);
        // The account is taken only when the stored JSON parses and has a token; otherwise the
        // request below goes out with id 0 and a null token.
        if (mUserBugooIdRes!=null&&!StringUtils.isEmpty(String.valueOf(mUserBugooIdRes.getBugooid()))&&!StringUtils.isEmpty(mUserBugooIdRes.getToken())) {
			// 读取本地保存的百鼓ID和令牌
        	mBugooid = mUserBugooIdRes.getBugooid();
			mToken = mUserBugooIdRes.getToken();
		}
        mGetMacReq=new GetMacReq(String.valueOf(mBugooid), mToken);
        mFinalMac="F0"+StringUtils.generateString(11);// 这里先预设一个Mac地址，防止网络异常
		JsonObjectGzip jsonObjectGzip = new JsonObjectGzip(this);
		// Asynchronous; the MAC it sets is used only when the next button is pressed later, and
		// until then the random preset stays in place.
		jsonObjectGzip.post("http://api.example:8888/getmac", mGetMacReq, "get-mac", new VolleyCallBackInterface<JSONObject>() {

			private String mSucessTag;

			@Override
			public void onSuccessResponse(JSONObject result) {
				LogUtils.d("获取用户MAC成功---"+result.toString());
				try {
			        mSucessTag=(String) result.get("success");
			        if ("true".equals(mSucessTag)) {
						LogUtils.d("获取用户MAC成功");
						mGetMacSerRes = FastJsonUtils.json2Object(result.toString(), GetMacSerRes.class);
						mGetMacResList = mGetMacSerRes.getList();
						// The first list entry is taken as the largest MAC; an empty or missing
						// list, or a reply whose success is not "true", gets a fresh random MAC.
						if (mGetMacResList!=null&&mGetMacResList.size()>=1) {
							long maxMac=mGetMacResList.get(0).getW1_mac();
							BigInteger bigInteger=new BigInteger(String.valueOf(maxMac));
							BigInteger finalMac = mbig.add(bigInteger);
							mFinalMac = ("F0" +finalMac);
							LogUtils.d("------final mac------" + mFinalMac);
						}else{
							mFinalMac="F0"+StringUtils.generateString(11);
						}
					}else{
						mFinalMac="F0"+StringUtils.generateString(11);
					}
			    } catch (JSONException e) {
			            e.printStackTrace();
			    }
			}
			
			@Override
			public void onErrResponse(VolleyError error) {
				mFinalMac="F0"+StringUtils.generateString(11);
			}
		});

	}

	@Override
	protected void onViewClick(int v) {
		switch (v) {
		case R.id.btn_next:// 下一步
			mIDLF = mTvIDLF.getText().toString();
			mIDRF = mTvIDRF.getText().toString();
			mIDLR = mTvIDLR.getText().toString();
			mIDRR = mTvIDRR.getText().toString();
			// The four labels are saved in the application object before the completeness check,
			// so they are stored even when the step is refused.
			mApplication.setTyreIDLeftFront(mIDLF);
			mApplication.setTyreIDRihgtFront(mIDRF);
			mApplication.setTyreIDLeftRear(mIDLR);
			mApplication.setTyreIDRightRear(mIDRR);


			if (!mIDLF.equals(WAIT_LEARN) && !mIDRF.equals(WAIT_LEARN)
					&& !mIDLR.equals(WAIT_LEARN) && !mIDRR.equals(WAIT_LEARN)) {

				showLoadingDialog("保存中...", false, false);
				// mDeviceType fills two arguments of the request, and the same mFinalMac is sent
				// here and in the bind request below.
				mFreegoDevicesReq = new FreegoDevicesReq("update", String.valueOf(mBugooid),
						mToken, mFinalMac,mDeviceType,
						mDeviceType, mIDLF, mIDRF, mIDLR, mIDRR);
				LogUtils.e("------上传信息为------"+mFreegoDevicesReq.toString());
				JsonObjectGzip jsonObjectGzip = new JsonObjectGzip(this);
				jsonObjectGzip.post("http://api.example:8888/info-device-v2", mFreegoDevicesReq,
						"get_freego_device", new VolleyCallBackInterface<JSONObject>() {

							private String mSucessTag;

							@Override
							public void onSuccessResponse(JSONObject result) {
								LogUtils.d("---添加freego成功---"+result.toString());
								try {
									mSucessTag=(String) result.get("success");
									   // The loading dialog is only dismissed in the bind
									   // callbacks; this callback only sets its flag and navigates
									   // when binding has already succeeded.
									   if ("true".equals(mSucessTag)) {
										   addSucess=true;
											LogUtils.d("添加freego成功");
											if (bindSucesss) {
												mJumpIntent = new Intent(
														LearnIDForFreeGoActivity.this,
														BasicSettingActivity.class);
												startActivity(mJumpIntent);
												LearnIDForFreeGoActivity.this.finish();
											}
										}else{
											addSucess=false;
											LogUtils.d("添加freego失败");
										}
								    } catch (JSONException e) {
								            e.printStackTrace();
								    }
							}
							
							@Override
							public void onErrResponse(VolleyError error) {
								addSucess=false;
							}
						});
				// Sent right after the upload without waiting for it, so the two replies can
				// arrive in either order.
				mBindCarDeviceReq = new BindCarDeviceReq(String.valueOf(mBugooid),
						mToken, "update", mFinalMac, mCarCode);
				jsonObjectGzip = new JsonObjectGzip(this);
				jsonObjectGzip.post("http://api.example:8888/link-device-car", mBindCarDeviceReq,
						"Bind_Car_Device",new VolleyCallBackInterface<JSONObject>() {
							
							private String mSucessTag;
							
							@Override
							public void onSuccessResponse(JSONObject result) {
								LogUtils.d("绑定设备车辆------通信成功"+result.toString());
								try {
									mSucessTag=(String) result.get("success");
									   if ("true".equals(mSucessTag)) {
										   LogUtils.d("绑定设备车辆成功");
										   	bindSucesss=true;
											dismissLoadingDialog();
											// Binding succeeded; navigation follows only if the
											// upload already succeeded, otherwise the upload
											// callback navigates when it succeeds.
											if (addSucess) {
												mJumpIntent = new Intent(
														LearnIDForFreeGoActivity.this,
														BasicSettingActivity.class);
												startActivity(mJumpIntent);
												LearnIDForFreeGoActivity.this.finish();
											}
										}else{
											LogUtils.w("绑定设备车辆失败----请求服务器成功");
											bindSucesss=false;
											dismissLoadingDialog();
											ToastUtils.showShort(LearnIDForFreeGoActivity.this, "网络不稳定，请稍后重试");
										}
								    } catch (JSONException e) {
								            e.printStackTrace();
								    }
							}
							
							@Override
							public void onErrResponse(VolleyError error) {
								LogUtils.w("绑定设备车辆失败");
								bindSucesss=false;
								dismissLoadingDialog();
								ToastUtils.showShort(LearnIDForFreeGoActivity.this, "网络不稳定，请稍后重试");
							}
						});


			} else {// 还有轮胎ID没有学习到
				ToastUtils.showShort(this, "请学习完所有ID,再进行下一步操作");
			}
			break;
		case R.id.ll_tyre_lf:// 点击左前轮
			// Each tyre case stores its index, highlights it and runs the current method, which
			// needs mCurrentMethod to be non-null since switching on a null String throws
			// NullPointerException.
			mTireLocation = 0;// 记录下来具体点击了哪个轮胎
			changeBackgroundByLocation(mTireLocation);
			getSensorIDForMethod(mCurrentMethod);
			break;
		case R.id.ll_tyre_rf:
			mTireLocation = 1;// 记录下来具体点击了哪个轮胎
			changeBackgroundByLocation(mTireLocation);
			getSensorIDForMethod(mCurrentMethod);
			break;
		case R.id.ll_tyre_rl:
			mTireLocation = 2;// 记录下来具体点击了哪个轮胎
			changeBackgroundByLocation(mTireLocation);
			getSensorIDForMethod(mCurrentMethod);
			break;
		case R.id.ll_tyre_rr:
			mTireLocation = 3;// 记录下来具体点击了哪个轮胎
			changeBackgroundByLocation(mTireLocation);
			getSensorIDForMethod(mCurrentMethod);
			break;
		case R.id.tv_learn_QR:
			restoreDefalutColorLearnType();
			// Method buttons are reset first so that only one is highlighted; the method becomes
			// current right away, while the tyre layout appears once the tips dialog is confirmed.
			mTextViewList.get(0).setTextColor(
					getResources().getColor(R.color.app_major_bule));
			mTextViewList.get(0).setBackgroundResource(
					R.mipmap.back_app_major_select);
			showLearnTipsDialog("选择对应轮胎，即开始扫描二维码");
			mCurrentMethod = "QR";
			break;
		case R.id.tv_learn_hand:
			restoreDefalutColorLearnType();
			mTextViewList.get(1).setTextColor(
					getResources().getColor(R.color.app_major_bule));
			mTextViewList.get(1).setBackgroundResource(
					R.mipmap.back_app_major_select);
			showLearnTipsDialog("选择对应轮胎，即开始手动学习");
			mCurrentMethod = "HAND";
			break;
		case R.id.tv_learn_smart:
			restoreDefalutColorLearnType();
			mTextViewList.get(2).setTextColor(
					getResources().getColor(R.color.app_major_bule));
			mTextViewList.get(2).setBackgroundResource(
					R.mipmap.back_app_major_select);

			showLearnTipsDialogForSmart();
			mCurrentMethod = "SMART";
			break;
		default:
			break;
		}
	}

	/**
	 * 将先前点击的情况恢复默认状态
	 */
	private void restoreDefalutColorLearnType() {
		for (TextView textView : mTextViewList) {
			textView.setTextColor(getResources().getColor(R.color.text_color_major));
			textView.setBackgroundResource(R.mipmap.back_app_major);
		}
	}

	
	/**
	 * Copies the request fields into a new entity and inserts or replaces it; Integer.parseInt
	 * throws NumberFormatException if the bugooid text is not a whole number.
	 */
	private void addDevice2Db(FreegoDevicesReq freegoDevicesReq) {
		mTPMDeviceDetial=new TPMDeviceDetial();
		mTPMDeviceDetial.setBugooid(Integer.parseInt(freegoDevicesReq.getBugooid()));
		mTPMDeviceDetial.setMac(freegoDevicesReq.getMac());
		mTPMDeviceDetial.setDevicetype(freegoDevicesReq.getDevicetype());
		mTPMDeviceDetial.setDevicename(freegoDevicesReq.getDevicename());
		mTPMDeviceDetial.setLfid(freegoDevicesReq.getLfid());
		mTPMDeviceDetial.setRfid(freegoDevicesReq.getRfid());
		mTPMDeviceDetial.setLrid(freegoDevicesReq.getLrid());
		mTPMDeviceDetial.setRrid(freegoDevicesReq.getRrid());
		
		LogUtils.e("添加到数据库的设备---------"+mTPMDeviceDetial.toString());
		mTPMDeviceDetialDao.insertOrReplace(mTPMDeviceDetial);
	}
	/**
	 * 改变选择的轮胎的背景色，当点击轮胎时就相当于选择了当前轮胎
	 * 
	 * @param location
	 */
	private void changeBackgroundByLocation(int location) {
		// Resets all four tyres before highlighting one, so at most one tyre looks selected; an
		// index outside 0-3 throws IndexOutOfBoundsException.
		for (LinearLayout ll_click : mLinearLayoutList) {
			ll_click.setBackgroundResource(R.mipmap.back_setting_tyre);
		}
		mLinearLayoutList.get(location).setBackgroundResource(
				R.mipmap.back_setting_tyre_select);
	}

	/**
	 * 获取传感器的ID
	 * 
	 * @param methodText
	 */
	private void getSensorIDForMethod(String methodText) {
		switch (methodText) {
		case "QR":// 二维码
			mQRIntent = new Intent(LearnIDForFreeGoActivity.this,
					CaptureActivity.class);
			startActivityForResult(mQRIntent, REQUEST_CODE);
			break;
		case "HAND":
			// The manual-entry dialog is built once and reused; the positive button is set again
			// on each tyre tap before showing.
			if (mDialog == null) {
				mDialog = new AlertDialog(this).builder().setTitle("请输入发射器ID")
						.setMsg("请输入5位字符（0-9、A-F、a-f）").setEdtMsgHint("")
						.setEdtMsgLength(5)
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
			}

			mDialog.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String et_msg = mDialog.getEdtMsg();
					// Only exactly five characters are accepted and they are upper-cased; the hint
					// speaks of hex digits but the characters themselves are not checked here.
					if (!StringUtils.isEmpty(et_msg) && et_msg.length() == 5) {

						mLearnID = et_msg.toUpperCase();
						writeSensorID(mTireLocation, mLearnID);// 将学习ID写入对应的轮胎位置
					} else {
						ToastUtils.showShort(LearnIDForFreeGoActivity.this,
								"请填写正确的5位ID");
					}

				}
			}).show();
			break;
		case "SMART":// 智能学习
			// From here on, readings in parserBeaconData count as learning data until success,
			// timeout or cancel clears the flag.
			isLearning=true;// 只要点击了智能学习就标记开始扫描的数据为学习信息，用于判断是否学习成功
			if (mSmartLearnDialog==null) {
				mSmartLearnDialog =new AlertDialog(this)
				.builder()
				.setTitle("学习中").setMsg("请取下发射器进行学习")
				.setPositiveButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDownTimer.cancel();
						isLearning=false;// 取消了当然不是在学习了
					}
				});
			}
			mSmartLearnDialog.show();
			// The 60-second timer ends in a failure dialog unless parserBeaconData cancels it on
			// success or the dialog's cancel button does.
			mDownTimer.start();
			break;
		default:
			break;
		}
	}

	/**
	 * 将学习的ID写入对应的轮胎位置，即将学习到的ID写到控件里面
	 * 
	 * @param location
	 *            控件表示的哪个轮胎
	 * @param tv_id
	 *            学习到的ID
	 */
	private void writeSensorID(int location, String tv_id) {
		LogUtils.w("----location----"+location+"------learnID----"+tv_id);
		// Empty or longer-than-five IDs are dropped without notice, so a QR result longer than
		// five characters never reaches a label.
		if (StringUtils.isEmpty(tv_id) || tv_id.length() > 5) {
			return;// ID为空或超过5位时不写入
		}
			// The label text becomes the stored ID and is what the next button reads back and
			// compares with WAIT_LEARN.
			mTextViewIDList.get(location).setText(tv_id.toUpperCase());
	}

	/**
	 * 由于智能学习只需要取下一个发射器即可，所以只需显示使用的轮胎链接图和确定按钮
	 */
	private void showLearnTipsDialogForSmart() {
		new AlertDialog(this)
				.builder()
				.setTitle("操作提示")
				.setMsg(
						"1、选择对应轮胎进入学习后，将该轮胎发射器取下，APP便会获取发射器ID\n2、学习成功后，"
								+ "对应的轮胎上显示出ID号后请安装好发射器。")
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same effect as the other tips dialog; only the message differs for smart
						// learning.
						mRlTire.setVisibility(View.VISIBLE);// 选择了方式后继续显示接下来的布局
						mBtnNext.setVisibility(View.VISIBLE);
					}
				}).show();
	}

	/**
	 * 显示学习方式的提示，确认后显示轮胎布局和下一步按钮
	 * 
	 * @param msg
	 *            提示信息
	 */
	private void showLearnTipsDialog(String msg) {

		new AlertDialog(this).builder().setMsg(msg).setPositiveButton("知道了", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mRlTire.setVisibility(View.VISIBLE);// 选择了方式后继续显示接下来的布局
				mBtnNext.setVisibility(View.VISIBLE);

			}
		}).show();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_learn_sensor_freego);

		mBtnNext = (Button) findViewById(R.id.btn_next);

		mRlTire = (RelativeLayout) findViewById(R.id.rl_tire);
		mLlTyreRR = (LinearLayout) findViewById(R.id.ll_tyre_rr);
		mLlTyreLR = (LinearLayout) findViewById(R.id.ll_tyre_rl);
		mLlTyreRF = (LinearLayout) findViewById(R.id.ll_tyre_rf);
		mLlTyreLF = (LinearLayout) findViewById(R.id.ll_tyre_lf);

		mTvIDRR = (TextView) findViewById(R.id.tv_id_rr);
		mTvIDLR = (TextView) findViewById(R.id.tv_id_rl);
		mTvIDRF = (TextView) findViewById(R.id.tv_id_rf);
		mTvIDLF = (TextView) findViewById(R.id.tv_id_lf);

		mTvLearnSmart = (TextView) findViewById(R.id.tv_learn_smart);
		mTvLearnHand = (TextView) findViewById(R.id.tv_learn_hand);
		mTvLearnQR = (TextView) findViewById(R.id.tv_learn_QR);
		mTitlebar = (AppTitleBar) findViewById(R.id.titlebar);
	}

	@Override
	public void initListener() {
		mBtnNext.setOnClickListener(this);

		mTvLearnQR.setOnClickListener(this);
		mTvLearnHand.setOnClickListener(this);
		mTvLearnSmart.setOnClickListener(this);

		mLlTyreLF.setOnClickListener(this);
		mLlTyreRF.setOnClickListener(this);
		mLlTyreLR.setOnClickListener(this);
		mLlTyreRR.setOnClickListener(this);

		mTitlebar.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener() {
			@Override
			public void onRightClick() {
			}

			@Override
			public void onLeftClick() {
				LearnIDForFreeGoActivity.this.finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Switches to the background scan periods while paused and back on resume, only once the
		// service is bound.
		if (beaconManager.isBound(this))
			beaconManager.setBackgroundMode(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (beaconManager.isBound(this))
			beaconManager.setBackgroundMode(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is cancelled before unbinding so that onFinish cannot touch the dialog after
		// the activity is gone.
		mDownTimer.cancel();
		try {
			beaconManager.stopRangingBeaconsInRegion(mRegion);
			beaconManager.removeRangeNotifier(mLearnNotifier);
			beaconManager.unbind(this);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBeaconServiceConnect() {
		beaconManager.addRangeNotifier(mLearnNotifier);
		try {

			// Ranging covers the region built from the fixed UUID with any major and minor values.
			beaconManager.startRangingBeaconsInRegion(mRegion);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private RangeNotifier mLearnNotifier = new RangeNotifier() {

		@Override
		public void didRangeBeaconsInRegion(Collection<Beacon> beacons,
				Region region) {
			// Only the first beacon of each ranging cycle is parsed; other beacons in the same
			// cycle are skipped until a later cycle.
			if (beacons.size() > 0) {
				LogUtils.e("----------------" + beacons.size());
				Beacon beacon = beacons.iterator().next();
				parserBeaconData(beacon);

			}
		}

	};
	/**
	 * One-minute limit with one-second ticks; onTick does nothing and only the finish is used.
	 */
	private CountDownTimer mDownTimer = new CountDownTimer(1000 * 60 * 1, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			// Timeout path: learning stops and the smart dialog closes; mLearningIDList is left as
			// it is here.
			isLearning=false;
			mSmartLearnDialog.dismiss();// 结束显示
			// 失败的重新弹出一个
			new AlertDialog(LearnIDForFreeGoActivity.this)
					.builder()
					.setMsg("学习失败")
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {}
					}).show();
		}
	};
	private AlertDialog mSmartLearnSuccessDialog;
	/**
	 * 对扫描到的广播进行解析，得到发射器ID和气压
	 */
	private void parserBeaconData(Beacon beacon) {
		// id2 gives the numeric part of the sensor ID and id3 gives two bytes, whose first byte's
		// top bit selects the leading character and whose second byte holds the pressure.
		int learnID = beacon.getId2().toInt();
		byte[] result = beacon.getId3().toByteArray();
		String mID = "";
		// 第一个byte的最高位决定ID的首位
		if ((result[0] & 0x80) == 0x80)
		{
			mID = "1"+TypeConversionUtils.intToHexString(learnID, 4);
		} else
		{
			mID = "0"+TypeConversionUtils.intToHexString(learnID, 4);
		}
		// 轮胎的气压为第二个byte乘以2.5
		final double mPressure = (result[1]&0xFF)*2.5;// byte按无符号处理
		LogUtils.e("--ID---"+mID+"--pressure--"+mPressure);
		if (isLearning) {
			// A sensor must first be seen above 180 to be recorded; a later reading of the same ID
			// below 140 counts as the sensor being taken off, and readings from 140 to 180 change
			// nothing.
			if (mPressure > 180&&!mLearningIDList.contains(mID)) {
				mLearningIDList.add(mID);// 添加的时候去重，因为一直监听就会一直监听最新的信息，所以可能存在多次相同的信息
			}
			if (mPressure < 140&&mLearningIDList.contains(mID)) {
				// 先前记录过的ID气压降低，说明该发射器已被取下
				final String mID2 = mID;
				// The matching work is posted through runOnUiThread because it touches the timer,
				// the labels and the dialogs.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mDownTimer.cancel();// 结束计时
						// The ID goes to the tyre tapped when smart learning started, since
						// mTireLocation is read when this runs.
						writeSensorID(mTireLocation, mID2);// 将学习到的ID传到对应轮胎
						mSmartLearnDialog.dismiss();// 结束显示
						// 再弹出一个学习成功的提示
						if (mSmartLearnSuccessDialog==null) {
							mSmartLearnSuccessDialog = new AlertDialog(LearnIDForFreeGoActivity.this).builder().setTitle("恭喜您，学习成功")
									.setMsg("请安装上发射器")
									.setPositiveButton("确定", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									});
						}
						mSmartLearnSuccessDialog.show();
						// Learning stops and the recorded IDs are cleared after success, so the
						// next tyre starts with an empty list.
						isLearning=false;
						mLearningIDList.clear();
					}
				});
			}
		}
	}

}
