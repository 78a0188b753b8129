/*
 * Runs the car-owner helper screen: it binds a set of tiles and phone rows, then onClick sends
 * each click to another screen, the dialer or a city-switch popup. The insurance, rescue and
 * after-sales numbers come from the private "config" preferences and are re-read in both initData
 * and onResume, and the dial branches treat the R.string.noset text as "no number". The
 * traffic-query tile checks login and starts a screen for result 20001; onActivityResult then
 * opens BGHelperBreakRulesActivity on result 20006 or closes this screen on 20003.
 * RequestResponeCallBackFun handles a user-info reply of type 104 by storing the user and opening
 * that same screen.
 */
package com.teldelia.ble.smartcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.bugoohelper.BreakRegulationQueryActivity;
import com.teldelia.ble.smartcar.activity.bugoohelper.FindCarActivity;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.LocationBean;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.ble.smartcar.utils.CommonUtils;
import com.teldelia.ble.smartcar.utils.LocationUtil;
import com.teldelia.ble.smartcar.utils.LoginUtil;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.teldelia.ble.smartcar.view.CustomPopupWindow;
import com.teldelia.common.utils.LogUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/*
 * 类BuGooHelperActivity.java的实现描述： 车主助手页面
 */
public class BuGooHelperActivity extends BaseActivity {

	private RelativeLayout emergency_call, helper_emergencylight, helper_accidentpho, helper_trafreg,// 紧急呼叫、应急灯、事故拍照、交规查询
			helper_accident_argument, helper_city_rules;// 事故定责、城市限行

	private TextView helper_insure_phone, helper_aid_phone, helper_sale_phone;// 保险、救援、售后电话显示
	private ImageView helper_insure_phone_set, helper_aid_phone_set, helper_sale_phone_set;// 保险、救援、售后电话设置选择
	private LinearLayout bugoohelper_call_menu_ins, bugoohelper_call_menu_aid, bugoohelper_call_menu_sale;// 保险、救援、售后菜单
	private ImageView bugoohelper_call_menu_ins_iv, bugoohelper_call_menu_aid_iv, bugoohelper_call_menu_sale_iv;// 保险、救援、售后图标
	private LinearLayout bugoohelper_call_menu_ins_call, bugoohelper_call_menu_aid_call, bugoohelper_call_menu_sale_call;// 保险、救援、售后拨号调用
	/**
	 * Shows the located address; initView fills it once from the application's location bean, and
	 * nothing in this class updates it afterwards.
	 */
	private TextView LocationResult;
	private ImageView mIvFindCarTip;//查找车辆
	private RelativeLayout mRlFindCar;//查找车辆
	private TextView mTvFindCar;//查找车辆

	/**
	 * Shared by every onClick branch and replaced at the start of each click; the city popup
	 * callbacks read these fields only when a button is pressed, so they use whatever the most
	 * recent click left in them.
	 */
	Intent intent;
	Bundle bundle;

	/**
	 * A new popup is built for each city-switch prompt; both of its callbacks dismiss it before
	 * opening the rules screen.
	 */
	CustomPopupWindow menuWindow = null;

	// 请求处理回调函数------------------------内部会匹配相应的操作-----------------------
	@Override
	public void RequestResponeCallBackFun(final RequestResponeBean responeData) {

		// Only state 10001 with response type 104, and state 10002, are acted on; any other state
		// or type is ignored.
		switch (responeData.getResponeState()) {// 获取请求结果
		case 10001:// 请求成功

			// 获取用户信息后跳转违章查询
			if (responeData.getResponeType() == 104) {
				String responeText = responeData.getResponeContent();
				Type userInfotype = new TypeToken<UserInfoBean>() {
				}.getType();
				UserInfoBean temBean = new UserInfoBean();
				// MyGjson parses the reply body into a UserInfoBean; a null result or a null
				// status skips everything below, including closing the wait dialog.
				UserInfoBean userInfo = (UserInfoBean) new MyGjson(this, userInfotype, responeText, temBean).getObj();
				if (userInfo != null && userInfo.getStatus() != null) {
					// Status "y" keeps the user record in the application singleton and in local
					// storage before the break-rules screen opens; any other status shows the
					// server's info text instead.
					if (userInfo.getStatus().equals("y")) {
						LogUtils.e("----用户信息----32311----" + userInfo.toString());
						ExampleApplication.getInstance().setmUserInfo(userInfo);// 将用户信息写到内存
						ExampleApplication.getInstance().setUserId(userInfo.getUserId());
						// 保存用户信息到本地配置中
						lu.saveUserInfoToLocal(userInfo);

						Intent intent = new Intent();
						intent.setClass(this, BGHelperBreakRulesActivity.class);
						startActivity(intent);

					} else {
						displayToast(userInfo.getInfo());
					}
					// Runs after both status branches, but only when userInfo and its status are
					// non-null.
					dismissWaitDialog();
				}
			}

			break;
		case 10002:// 网络异常
			dismissWaitDialog();
			displayToast(R.string.network_error);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Location is started after init(); initView only reads the bean the application already
		// holds, so a fix that arrives later does not change the address shown.
		super.onCreate(savedInstanceState);

		// 初始化--内部有各种初始化函数(xml中涉及到的view等东西的初始化一定要放在这里)---
		init();

		// 获取定位信息
		LocationUtil.startLocation();

	}

	// 控件初始化
	@Override
	public void initView() {
		// Every findViewById below needs this layout set first; a view missing from it would leave
		// its field null for setListener and fillComPhones.
		setContentView(R.layout.acitvity_bugoohelper);

		emergency_call = (RelativeLayout) findViewById(R.id.emergency_call);
		helper_emergencylight = (RelativeLayout) findViewById(R.id.helper_emergencylight);
		helper_accidentpho = (RelativeLayout) findViewById(R.id.helper_accidentpho);
		helper_trafreg = (RelativeLayout) findViewById(R.id.helper_trafreg);
		helper_accident_argument = (RelativeLayout) findViewById(R.id.helper_accident_argument);
		helper_city_rules = (RelativeLayout) findViewById(R.id.helper_city_rules);

		helper_insure_phone = (TextView) findViewById(R.id.helper_insure_phone);
		helper_aid_phone = (TextView) findViewById(R.id.helper_aid_phone);
		helper_sale_phone = (TextView) findViewById(R.id.helper_sale_phone);

		helper_insure_phone_set = (ImageView) findViewById(R.id.helper_insure_phone_set);
		helper_aid_phone_set = (ImageView) findViewById(R.id.helper_aid_phone_set);
		helper_sale_phone_set = (ImageView) findViewById(R.id.helper_sale_phone_set);

		bugoohelper_call_menu_ins = (LinearLayout) findViewById(R.id.bugoohelper_call_menu_ins);
		bugoohelper_call_menu_aid = (LinearLayout) findViewById(R.id.bugoohelper_call_menu_aid);
		bugoohelper_call_menu_sale = (LinearLayout) findViewById(R.id.bugoohelper_call_menu_sale);

		bugoohelper_call_menu_ins_iv = (ImageView) findViewById(R.id.bugoohelper_call_menu_ins_iv);
		bugoohelper_call_menu_aid_iv = (ImageView) findViewById(R.id.bugoohelper_call_menu_aid_iv);
		bugoohelper_call_menu_sale_iv = (ImageView) findViewById(R.id.bugoohelper_call_menu_sale_iv);

		bugoohelper_call_menu_ins_call = (LinearLayout) findViewById(R.id.bugoohelper_call_menu_ins_call);
		bugoohelper_call_menu_aid_call = (LinearLayout) findViewById(R.id.bugoohelper_call_menu_aid_call);
		bugoohelper_call_menu_sale_call = (LinearLayout) findViewById(R.id.bugoohelper_call_menu_sale_call);
		LocationResult = (TextView) findViewById(R.id.helper_loc);

		// The address parts are joined with no separators, e.g. 广东省 + 深圳市 + 南山区 followed by street
		// and number gives one continuous string; with no bean the text reads 定位失败.
		LocationBean bean = application.getLocBean();
		if (bean != null) {
			LocationResult.setText(bean.getProvince() + bean.getCity() + bean.getDistrict()+bean.getStreet()+bean.getStreetNumber());
		} else {
			LocationResult.setText("定位失败");
		}
		
		mRlFindCar = (RelativeLayout) findViewById(R.id.rl_find_car);
		mIvFindCarTip = (ImageView) findViewById(R.id.iv_find_car_tip);
		mTvFindCar = (TextView) findViewById(R.id.tv_find_car);
	}

	// 绑定监听
	@Override
	public void setListener() {
		// Every listener is this activity's onClick; the three menu containers and their icons get
		// none, so only the phone texts and the _call rows dial.
		emergency_call.setOnClickListener(this);
		helper_emergencylight.setOnClickListener(this);
		helper_accidentpho.setOnClickListener(this);
		helper_trafreg.setOnClickListener(this);
		helper_accident_argument.setOnClickListener(this);
		helper_city_rules.setOnClickListener(this);

		helper_insure_phone.setOnClickListener(this);
		helper_aid_phone.setOnClickListener(this);
		helper_sale_phone.setOnClickListener(this);

		helper_insure_phone_set.setOnClickListener(this);
		helper_aid_phone_set.setOnClickListener(this);
		helper_sale_phone_set.setOnClickListener(this);

		bugoohelper_call_menu_ins_call.setOnClickListener(this);
		bugoohelper_call_menu_aid_call.setOnClickListener(this);
		bugoohelper_call_menu_sale_call.setOnClickListener(this);
		
		mRlFindCar.setOnClickListener(this);
	}

	// 初始化资源文件---包括数组,资源
	@Override
	public void initData() {
		// lu must exist before any click, because the traffic-query branch and the user-info
		// callback both use it.
		lu = new LoginUtil(this, this);// 初始化登录工具
		((TextView) findViewById(R.id.titlename)).setText(R.string.leadtitle3);// 标题本文

		// Relies on initView having already assigned the phone views and the find-car tip image.
		fillComPhones();
		
		// The tip follows the application's first-time flag; onResume repeats this check, so the
		// tip's visibility also follows any later change to the flag.
		if((application).isFirstFindCar()){//第一次查找车辆时显示提示
			mIvFindCarTip.setVisibility(View.VISIBLE);
		}else{
			mIvFindCarTip.setVisibility(View.GONE);
		}
		
	}

	// 监听事件
	@Override
	public void onClick(View v) {
		// The bundle stays empty except in the three phone-set branches, which add a comtype
		// value.
		intent = new Intent();
		bundle = new Bundle();
		switch (v.getId()) {
		case R.id.emergency_call:// 紧急呼叫
			intent.setClass(this, BGHelperCallActivity.class);// 设置页面
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.helper_accidentpho:// 事故拍照
			// The camera screen opens only when the hardware check passes; otherwise a short toast
			// is shown.
			if (CommonUtils.checkCameraHardWare(getApplicationContext())) {
				intent.setClass(this, BGHelperCameraActivity.class);// 设置页面
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "没有相机存在", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.helper_trafreg:// 交规查询
			// When lu.isLogin(20006) is false nothing is started here; otherwise the query screen
			// runs for request code 20001, which onActivityResult handles.
			if (lu.isLogin(20006)) {//查询验证登录状态
				intent.setClass(this, BreakRegulationQueryActivity.class);// 设置页面
				startActivityForResult(intent, 20001);
			}
			break;
		case R.id.helper_accident_argument:// 事故定责
			intent.setClass(this, BGHelperAccidentArgumentActivity.class);// 设置页面
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.helper_city_rules:// 城市限行

			SharedPreferences sp = getSharedPreferences("config", Activity.MODE_PRIVATE);
			final SharedPreferences.Editor edit = sp.edit();
			// The saved city defaults to 北京 when none is stored, and the located city below also
			// falls back to 北京 when there is no location bean or no city in it.
			String selectCity = sp.getString("default_selected_city", "北京");

			String city = "北京";
			final  LocationBean locBean = ExampleApplication.getInstance().getLocBean();
			if(locBean != null && locBean.getCity() != null){
				city = locBean.getCity();
			}
			
			// Opens at once when the saved city equals the located one (with or without the "市"
			// that located and picked names carry) or either is empty; otherwise asks whether to
			// switch to the located city.
			if(selectCity.replace("市", "").equals(city.replace("市", "")) || selectCity.equals("") || "".equals(city)){//没有定位或者有定位, 直接进
				intent.setClass(this, BGHelperCityLimitRulesActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{//弹框提示切换
				
				// E.g. saved 上海 and located 杭州市 give 你当前选择的城市为, a line break, then 上海 是否切换至 杭州市.
				String msg = "你当前选择的城市为\n"+selectCity+" 是否切换至 "+city;
				
				// 自定义弹出框弹出
				Map<String, String> mMap = new HashMap<String, String>();
				// 参数
				mMap.put("second_line", msg);
				
				// Copied into a final local so the anonymous callback can store it.
				final String locCity = city;
				
				
				// The right button opens the rules screen and keeps the saved city; the left
				// button first commits the located city as default_selected_city, then opens the
				// same screen.
				Interface.CustomPopupWindowCallBack callBack = new Interface.CustomPopupWindowCallBack() {
					@Override
					public void CustomPopupWindowCallBackRightFun(Map<String, String> postMap) {

						menuWindow.dismiss();// 关闭

						intent.setClass(mCtx, BGHelperCityLimitRulesActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}

					@Override
					public void CustomPopupWindowCallBackLeftFun(Map<String, String> postMap) {

						edit.putString("default_selected_city", locCity);
						// commit() writes synchronously, so the new default is already stored when
						// the rules screen starts.
						edit.commit();
						
						menuWindow.dismiss();// 关闭

						intent.setClass(mCtx, BGHelperCityLimitRulesActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				};
				// 大小
				Map<String, Integer> mSizeMap = new HashMap<String, Integer>();
				// 设置0为默认值
				mSizeMap.put("fist_size", 0);
				mSizeMap.put("second_size", 20);

				// 图片
				Map<String, Integer> mIntMap = new HashMap<String, Integer>();
				// 左右按钮
				mIntMap.put("leftId", R.drawable.lt_47);
				// Drawables for the left and right buttons, which line up with the left (switch
				// city) and right (keep city) callbacks.
				mIntMap.put("rightId", R.drawable.lt_48);
				// 回调函数
				menuWindow = new CustomPopupWindow(BuGooHelperActivity.this, callBack, mMap, mSizeMap, mIntMap);
				// Anchored to the root view R.id.bugoohelper_rl at bottom centre with no offset.
				menuWindow.showAtLocation((View) this.findViewById(R.id.bugoohelper_rl),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.helper_emergencylight:// 应急灯
			intent.setClass(this, BGHelperLightActivity.class);// 设置页面
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.helper_insure_phone_set:// 保险电话设置
			// comtype tells the company list which kind of number is being set: 1 insurance, 2
			// rescue, 3 after-sales, one per set button.
			bundle.putInt("comtype", 1);// 设置公司类型
			intent.setClass(mCtx, BGHelperCompanyListActivity.class);// 设置页面
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.helper_aid_phone_set:// 救援电话设置
			bundle.putInt("comtype", 2);// 设置公司类型
			intent.setClass(mCtx, BGHelperCompanyListActivity.class);// 设置页面
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.helper_sale_phone_set:// 售后电话设置
			bundle.putInt("comtype", 3);// 设置公司类型
			intent.setClass(mCtx, BGHelperCompanyListActivity.class);// 设置页面
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		// The phone text and its menu call row share one branch; the shown text is dialed unless
		// it equals R.string.noset, which fillComPhones writes when no number is stored.
		case R.id.helper_insure_phone:// 拨打保险电话
		case R.id.bugoohelper_call_menu_ins_call:
			String numIns = helper_insure_phone.getText().toString().trim();
			if (!numIns.equals(getResources().getString(R.string.noset))) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + numIns));
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(this, "请先设置保险电话", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.helper_aid_phone:// 拨打救援电话
		case R.id.bugoohelper_call_menu_aid_call:
			String numAid = helper_aid_phone.getText().toString().trim();
			if (!numAid.equals(getResources().getString(R.string.noset))) {
				intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + numAid));
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(this, "请先设置救援电话", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.helper_sale_phone:// 拨打售后电话
		case R.id.bugoohelper_call_menu_sale_call:
			String numSale = helper_sale_phone.getText().toString().trim();
			if (!numSale.equals(getResources().getString(R.string.noset))) {
				intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + numSale));
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(this, "请先设置售后电话", Toast.LENGTH_SHORT).show();
			}
			break;

		// A local Intent in its own block shadows the field, so this branch does not touch the
		// shared intent.
		case R.id.rl_find_car: {// 查找车辆
			Intent intent = new Intent();
			intent.setClass(BuGooHelperActivity.this, FindCarActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}

	}

	// 销毁事件
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	// 填充电话
	private void fillComPhones() {

		// 本地读取存入的电话号码
		SharedPreferences sp = getSharedPreferences("config", Activity.MODE_PRIVATE);

		// 保险电话
		helper_insure_phone.setText(sp.getString("ins_com", getResources().getString(R.string.noset)));
		// The insurance and rescue rows always get the same active drawables, whatever is stored;
		// only the after-sales row switches between two looks.
		bugoohelper_call_menu_ins.setBackgroundResource(R.drawable.zsxb_15);
		bugoohelper_call_menu_ins_iv.setImageResource(R.drawable.zsxb_17);
		helper_insure_phone_set.setImageResource(R.drawable.zsxb_18);

		// 救援电话
		helper_aid_phone.setText(sp.getString("aid_com", getResources().getString(R.string.noset)));
		bugoohelper_call_menu_aid.setBackgroundResource(R.drawable.zsxb_15);
		bugoohelper_call_menu_aid_iv.setImageResource(R.drawable.zsxb_19);
		helper_aid_phone_set.setImageResource(R.drawable.zsxb_18);

		// 售后电话
		if (sp.getString("sal_com", "").equals("")) {
			helper_sale_phone.setText(getResources().getString(R.string.noset));
			bugoohelper_call_menu_sale.setBackgroundResource(R.drawable.zsxb_16);
			bugoohelper_call_menu_sale_iv.setImageResource(R.drawable.zsxb_20);
			helper_sale_phone_set.setImageResource(R.drawable.zsxb_21);
		} else {
			helper_sale_phone.setText(sp.getString("sal_com", ""));
			bugoohelper_call_menu_sale.setBackgroundResource(R.drawable.zsxb_15);
			bugoohelper_call_menu_sale_iv.setImageResource(R.drawable.zsxb_19);
			helper_sale_phone_set.setImageResource(R.drawable.zsxb_18);
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-reads the stored numbers each time the screen returns to the front, so values saved
		// to "config" while another screen was on top appear here.
		fillComPhones();
		
		if((application).isFirstFindCar()){//第一次查找车辆时显示提示
			mIvFindCarTip.setVisibility(View.VISIBLE);
		}else{
			mIvFindCarTip.setVisibility(View.GONE);
		}
		
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	};
	
	
	/**
	 * Left empty; the replies this screen acts on arrive through RequestResponeCallBackFun.
	 */
	@Override
	public void OnResponse(String response, int what) {
		
	}
	
	/*交规登录返回参数*/
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// 20001 is the request code of the traffic-query launch; result 20006 opens the
		// break-rules screen, 20003 closes this screen, and any other result does nothing.
		if(requestCode == 20001){
			if(resultCode == 20006 ){//登录成功
				Intent intent = new Intent();
				intent.setClass(BuGooHelperActivity.this, BGHelperBreakRulesActivity.class);
				startActivity(intent);
			}else if(resultCode == 20003){//登录取消
				finish();
			}
		}
	}

}
