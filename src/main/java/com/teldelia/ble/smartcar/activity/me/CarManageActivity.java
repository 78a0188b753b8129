/*
 * Lists the user's cars, keeps a local database copy of that list, and lets the user view, delete
 * or bind a car to a device. Each onResume asks the server for the list, rewrites the local table
 * from a successful reply and falls back to the table when the server refuses or the network
 * fails. The adapter calls back through bind, detial and delete with a row index into
 * mUserCarDetialList, the same list it was built from. When a DeviceMac extra is given and
 * ShowArrow is false, tapping a row instead asks to bind that car to the device.
 */
package com.teldelia.ble.smartcar.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldelia.base.BaseActivity;
import com.teldelia.bean.BindCarDeviceReq;
import com.teldelia.bean.UserBugooResSer;
import com.teldelia.bean.UserCarsDetialReq;
import com.teldelia.bean.UserCarsDetialSerRes;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.me.CarsManageAdapter;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.ToastUtils;
import com.teldelia.greendao.dao.UserCarDetialDao;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.greendao.entity.UserCarDetial;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;
import com.teldelia.widget.AlertDialog;
import com.teldelia.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Project 车辆管理界面
 * class   CarManageActivity
 */
public class CarManageActivity extends BaseActivity implements DeviceAndCarManageInterface{
	
	/** 添加车辆 */
	private TextView mTvAddCar;
	/** 无车辆提醒 */
	private TextView mTvNoCars;
	/** 车辆列表 */
	private ListView mLvUserCars;
	/** 适配器 */
	private CarsManageAdapter mCarManageAdapter;
	/** 添加车辆事件跳转 */
	private Intent mAddCarIntent;
	/** 用户车辆详情实体类 */
	private UserCarDetial mUserCarDetial;
	/** 用户车辆列表详情 */
	private List<UserCarDetial> mUserCarDetialList = new ArrayList<UserCarDetial>();
	/** 连接数据库操作类*/
	private GreenDaoUtils mGreenDaoUtils;
    /** 用户车辆详情操作类 */
	private UserCarDetialDao mCarDetialDao;
	/** tpm参数 */
	private String mDeviceMac;
	/** 事件处理 */
	private Intent mOwnIntent;
	/** 服务器返回用户车辆列表 */
	private UserCarsDetialSerRes mUserCarsDetialSerRes;
	/** 请求服务器用户车辆列表*/
	private UserCarsDetialReq mUserCarsDetialReq;
	
	/** 绑定设备车辆请求实体类*/
	private BindCarDeviceReq mBindCarDeviceReq;
	
	/** 车辆编码 */
	private String mCarCode;
	
	/** 用户bugooid */
	private int mBugooid;
	/** 用户bugooid获取token */
	private String mToken;
	/** 用户bugooid json */
	private String mBugooIdJson;
	/** 用户bugooid实体类 */
	private UserBugooResSer.UserBugooIdRes mUserBugooIdRes;
	/** 当前选中的车辆 */
	private UserCarDetial mCarDetial;
	
	/** 是否显示箭头 */
	private boolean mShowArrow;
	
	/**
	 * Title bar whose left button closes this screen.
	 */
	private AppTitleBar mTitleBar;
	
	@Override
	public void initData() {
		mOwnIntent = getIntent();
		mDeviceMac = mOwnIntent.getStringExtra("DeviceMac");
		// ShowArrow defaults to true, so the screen stays in plain selection mode unless the
		// caller passes false.
		mShowArrow = mOwnIntent.getBooleanExtra("ShowArrow", true);
		mGreenDaoUtils = GreenDaoUtils.getInstance();
		mCarDetialDao = mGreenDaoUtils.getDaoSession().getUserCarDetialDao();
		mBugooIdJson = SPUtils.getString(getApplicationContext(), "user_bugooid_detial");
		// The account id and token come from JSON stored in shared preferences under
		// "user_bugooid_detial".
		mUserBugooIdRes = FastJsonUtils.json2Object(mBugooIdJson, UserBugooResSer.UserBugooIdRes.class);
		// If that record is missing or has an empty token, mBugooid keeps 0 and mToken stays null,
		// and every request below is sent with those values.
		if (null != mUserBugooIdRes && !StringUtils.isEmpty(String.valueOf(mUserBugooIdRes.getBugooid())) && !StringUtils.isEmpty(mUserBugooIdRes.getToken())) {
			mBugooid = mUserBugooIdRes.getBugooid();
			mToken = mUserBugooIdRes.getToken();
		}
	}
	
	/**
	 * 展示用户车辆列表
	 * @param cardetialList 用户车辆列表
	 */
	private void showUserCarList(List<UserCarDetial> cardetialList){
		if (null != cardetialList && cardetialList.size() > 0) {
			mLvUserCars.setVisibility(View.VISIBLE);
			mTvNoCars.setVisibility(View.GONE);
			// Chooses the row mode: with ShowArrow true or no device MAC, the two-argument adapter
			// is used; only ShowArrow false together with a MAC, for example "AA:BB", builds the
			// adapter with false.
			if (mShowArrow || StringUtils.isEmpty(mDeviceMac)) {
				mCarManageAdapter = new CarsManageAdapter(CarManageActivity.this, cardetialList);
			}else {
				mCarManageAdapter = new CarsManageAdapter(CarManageActivity.this, cardetialList, false);
			}
			// Row buttons report their index back through this activity's bind, detial and delete.
			mCarManageAdapter.setDeviceAndCarManageInterface(CarManageActivity.this);
			LogUtils.d(cardetialList.toString());
			mLvUserCars.setAdapter(mCarManageAdapter);
			mCarManageAdapter.notifyDataSetChanged();
		} else {
			// A null or empty list hides the list view and shows the no-car notice instead.
			mTvNoCars.setVisibility(View.VISIBLE);
			mLvUserCars.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Asks for the "list" action on every resume, so returning from the add screen or
		// finishing a delete reloads the list.
		mUserCarsDetialReq = new UserCarsDetialReq("list", String.valueOf(mBugooid), mToken);
	    // A fresh JsonObjectGzip is created with this activity before each static post; the
	    // instance itself is not kept.
	    new JsonObjectGzip(this);
	    JsonObjectGzip.post("http://bugoo.example:8888/info-car", mUserCarsDetialReq, "user_cars", new VolleyCallBackInterface<JSONObject>() {
			private String mSucessTag;
			@Override
			public void onSuccessResponse(JSONObject response) {
				LogUtils.d("获取用户车辆列表通信成功---" + response.toString());
				try {
					// The flag is read as a String; a reply without "success" throws
					// JSONException, which is only printed, leaving the shown list unchanged.
					mSucessTag = (String) response.get("success");
					if ("true".equals(mSucessTag)) {
						LogUtils.d("获取车辆列表成功");
						mUserCarsDetialSerRes = FastJsonUtils.json2Object(response.toString(), UserCarsDetialSerRes.class);
						mUserCarDetialList = mUserCarsDetialSerRes.getList();
						if (null != mUserCarDetialList && mUserCarDetialList.size() >= 1) {
							LogUtils.d("获取车辆列表成功22222222222222");
							// The local table is cleared before inserting, so after a successful
							// reply it holds exactly the server's cars; an empty or missing list
							// just empties it.
							mCarDetialDao.deleteAll();
							mCarDetialDao.insertInTx(mUserCarDetialList);
						} else {
							LogUtils.d("获取车辆列表成功1111111111111");
							mCarDetialDao.deleteAll();
						}
						showUserCarList(mUserCarDetialList);
					} else {
						LogUtils.w("获取车列表失败----请求服务器成功");
						// The server answered but refused, so the screen shows whatever the local
						// table last stored.
						mUserCarDetialList = mCarDetialDao.loadAll();
						showUserCarList(mUserCarDetialList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onErrResponse(VolleyError error) {
				LogUtils.w("获取用户车辆列表失败");
				// A network failure takes the same fallback to the cached rows.
				mUserCarDetialList = mCarDetialDao.loadAll();
				showUserCarList(mUserCarDetialList);
			}
	    });
		
	}

	@Override
	protected void onViewClick(int viewId) {
		switch (viewId) {
		case R.id.tv_user_add_car:
			mAddCarIntent = new Intent(CarManageActivity.this, AddUserCarActivity.class);
			startActivity(mAddCarIntent);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_user_car_manage);
		mTvAddCar = (TextView) findViewById(R.id.tv_user_add_car);
		mLvUserCars = (ListView) findViewById(R.id.lv_user_cars);
		mTvNoCars = (TextView) findViewById(R.id.tv_tips_no_car);
		mTitleBar=(AppTitleBar) findViewById(R.id.titlebar);
		
	}

	@Override
	public void initListener() {
		mTvAddCar.setOnClickListener(this);
		mTitleBar.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener(){

			@Override
			public void onLeftClick() {
				CarManageActivity.this.finish();
			}
			@Override
			public void onRightClick() {
		
			}
			
		});
		mLvUserCars.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
			  // Same mode test as in showUserCarList: in selection mode a tap only marks the row
			  // as checked.
			  if (mShowArrow || StringUtils.isEmpty(mDeviceMac)) {
				mCarManageAdapter.setCheckPostion(position);
			 } else {
				 new AlertDialog(CarManageActivity.this).builder().setMsg("确定绑定当前车辆？")
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					}).setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// position is captured at tap time and is read from the list only when
							// the user confirms.
							mCarDetial = mUserCarDetialList.get(position);
							if (null != mCarDetial) {
								mCarCode = mCarDetial.getCarcode();
								// The bind request sends action "update" with the device MAC from
								// the intent and the tapped car's code.
								mBindCarDeviceReq = new BindCarDeviceReq(
										String.valueOf(mBugooid), mToken,
										"update", mDeviceMac, mCarCode);
								new JsonObjectGzip(CarManageActivity.this);
								JsonObjectGzip
										.post("http://bugoo.example:8888/link-device-car",
												mBindCarDeviceReq,
												"Bind_Car_Device",
												new VolleyCallBackInterface<JSONObject>() {
													private String mSucessTag;

													@Override
													public void onSuccessResponse(
															JSONObject response) {
														LogUtils.d("绑定设备车辆------通信成功"
																+ response.toString());
														try {
															mSucessTag = (String) response
																	.get("success");
															if ("true".equals(mSucessTag)) {
																LogUtils.d("绑定设备车辆成功");
																// After a successful bind, this screen opens the
																// device management screen and closes itself.
																Intent intent = new Intent(
																		CarManageActivity.this,
																		TPMDeviceManageActivity.class);
																startActivity(intent);
																finish();
															} else {
																LogUtils.w("绑定设备车辆失败----请求服务器成功");
																ToastUtils.showShort(
																		CarManageActivity.this,
																		"绑定失败");
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onErrResponse(
															VolleyError error) {
														LogUtils.w("绑定设备车辆失败");
														ToastUtils
																.showShort(
																		CarManageActivity.this,
																		"网络异常，绑定失败");
													}
												});
							}
						}
					}).show();
			 }
			}
		});
	}

	@Override
	public void bind(int index) {
		LogUtils.d("-----绑定功能实现------***" + index);
		// Indices outside the current list, such as 2 for a two-car list, are ignored.
		if (index < 0 || index >= mUserCarDetialList.size()) {
			return;
		} else {
			mCarDetial = mUserCarDetialList.get(index);
			Intent intent = new Intent(CarManageActivity.this, TPMDeviceManageActivity.class);
			// Passes the chosen car code and ShowArrow false to the device management screen, then
			// closes this one.
			intent.putExtra("CarCode", mCarDetial.getCarcode());
			intent.putExtra("ShowArrow", false);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void detial(int index) {
		LogUtils.d("-----详情功能实现------***" + index);
		if (index < 0 || index >= mUserCarDetialList.size()) {
			return;
		} else {
			mCarDetial = mUserCarDetialList.get(index);
			Intent intent = new Intent(CarManageActivity.this, CarDetialActivity.class);
			// Hands over the whole car entity rather than just its code.
			intent.putExtra("USER_CAR_DETIAL", mCarDetial);
			startActivity(intent);
		}
		
	}

	@Override
	public void delete(final int index) {
		LogUtils.d("-----删除功能实现-----***" + index);
		if (index < 0 || index >= mUserCarDetialList.size()) {
			return;
		} else {
			// Deletion happens only after the user confirms in the dialog; cancel does nothing.
			new AlertDialog(CarManageActivity.this).builder().setMsg("确定删除车辆")
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					}).setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// index is read from the list when the user confirms, after the bounds
							// check done when the dialog opened.
							mUserCarDetial = mUserCarDetialList.get(index);
							deleteCarOnServer(mUserCarDetial);
						}
					}).show();
		}
	}
	
	/**
	 * 在服务器删除车辆, 成功后刷新列表
	 * @param cardetial 将要删除的车辆详情
	 */
	private void deleteCarOnServer(UserCarDetial cardetial) {
		if (null != cardetial) {
			String carcode = cardetial.getCarcode();
			// A car without a code is not sent to the server.
			if (StringUtils.isEmpty(carcode)) {
				return;
			} else {
				// Uses the same endpoint and request type as the list fetch, with action "delete"
				// and the car code added.
				mUserCarsDetialReq = new UserCarsDetialReq("delete", String.valueOf(mBugooid), mToken, carcode);
			    new JsonObjectGzip(this);
			    JsonObjectGzip.post("http://bugoo.example:8888/info-car", mUserCarsDetialReq, "user_cars", new VolleyCallBackInterface<JSONObject>() {
					private String mSucessTag;
					@Override
					public void onSuccessResponse(JSONObject response) {
						LogUtils.d("删除车辆通信成功---" + response.toString());
						try {
							mSucessTag = (String) response.get("success");
							if ("true".equals(mSucessTag)) {
								LogUtils.d("删除车辆成功");
								// Calls onResume directly to refetch the list, so the removed car
								// disappears only once the server's new list arrives.
								onResume();
							} else {
								LogUtils.w("删除车辆失败----请求服务器成功");
								ToastUtils.showShort(CarManageActivity.this, "删除车辆失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onErrResponse(VolleyError error) {
						LogUtils.w("删除车辆失败");
						// On a network failure the shown list is left as it was.
						ToastUtils.showShort(CarManageActivity.this, "网络异常，删除车辆失败");
					}
			    });
				
			}
		}
	}
}
