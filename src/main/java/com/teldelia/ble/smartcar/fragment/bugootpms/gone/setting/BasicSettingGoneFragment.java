/*
 * Settings screen for tire-pressure alerts, covering the voice alert switch and its mode, vehicle
 * type, temperature and pressure units, and the standard front and rear pressures. onStartLoadData
 * reads the stored settings from mApplication and paints every widget, and onViewClick writes each
 * change back to mApplication. Other components learn of changes through EventBus posts and
 * broadcast intents. Standard pressures are kept in kPa, with cached BAR and PSI copies; every
 * path that changes a kPa value also refreshes both copies, because the unit buttons display the
 * cached copies directly.
 */
package com.teldelia.ble.smartcar.fragment.bugootpms.gone.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.teldelia.base.BaseFragment;
import com.teldelia.bean.EventChangeStandValue;
import com.teldelia.bean.EventUnitChange;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.TyHomeActivity;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.ToastUtils;
import com.teldelia.common.utils.UnitConvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BasicSettingGoneFragment extends BaseFragment {

	private TextView mTvVoiceOpen;
	private ImageView mIvVoiceOpen;
	private LinearLayout mLlVoiceType;
	private TextView mTvVoiceSmart;
	private TextView mTvVoiceDefault;

	private TextView mTvCar;
	private TextView mTvPick;
	private TextView mTvSuv;
	/**
	 * Holds the three vehicle-type views in the order car, pick, suv, so a list index matches the
	 * same index in selcetCarType and unSelcetCarType.
	 */
	private ArrayList<TextView> mTvCarList;
	private TextView mTvTempUnitC;

	private TextView mTvTempUnitF;
	private TextView mTvPreUnitPsi;
	private TextView mTvPreUnitBar;
	private TextView mTvPreUnitKpa;
	private LinearLayout mLlStandFront;
	private LinearLayout mLlStandRear;
	private TextView mTvStandFront;
	private TextView mTvStandRear;

	private OptionsPickerView mPressureUnitKPA;
	private OptionsPickerView mPressureUnitPSI;
	private OptionsPickerView mPressureUnitBAR;

	private String mTempUnit;
	private String mPressureUnit;
	private boolean mVoiceSmart;
	private boolean mOpenVoice;
	/*标准值 胎压单位是kpa值*/
	private int mStandardFront = 240;
	private int mStandardRear = 240;
	/**
	 * Cached conversions of the kPa standards, read directly by the BAR and PSI unit buttons
	 * instead of being recomputed.
	 */
	private Float mStandardFrontBar;
	private Float mStandardRearBar;
	private int mStandardFrontPsi;
	private int mStandardRearPsi;
	private TextView mTvUnitFront;
	private TextView mTvUnitRear;
	/**
	 * Vehicle type code: 1 is car, 2 is pick, 3 is suv, matching the switches in changeCarTypeUI
	 * and changeStandPressureUI.
	 */
	private int mCarType = 1;

	/**
	 * Picker option lists, filled once in onStartLoadData. A picker's selected index is looked up
	 * in the list of the same unit.
	 */
	private List<Integer> mKPAPressureData = new ArrayList<>();
	private List<Integer> mPSIPressureData = new ArrayList<>();
	private List<Float> mBARPressureData = new ArrayList<>();

	private int[] selcetCarType = new int[]{R.mipmap.icon_basic_setting_car_select, R.mipmap.icon_basic_setting_pick_select, R.mipmap.icon_basic_setting_suv_select};
	private int[] unSelcetCarType = new int[]{R.mipmap.icon_basic_setting_car, R.mipmap.icon_basic_setting_pick, R.mipmap.icon_basic_setting_suv};
	private TyHomeActivity mTyHomeActivity;
	private String mDeviceType;

	/**
	 * Builds the picker ranges, reads persisted settings and renders them. It uses the views
	 * assigned in initView, so it relies on initView having run first.
	 */
	@Override
	protected void onStartLoadData() {
		// A float counter divided by 10 gives 31 bar options from 2.0 to 5.0 in 0.1 steps.
		for (float i = 20; i < 51; i++) {
			mBARPressureData.add(i / 10);
		}

		// Keeps only multiples of 10, giving 31 kPa options from 200 to 500.
		for (int i = 200; i < 501; i++) {
			if (i % 10 == 0) {
				mKPAPressureData.add(i);
			}
		}

		// 41 PSI options, 30 to 70 in steps of 1.
		for (int i = 30; i < 71; i++) {
			mPSIPressureData.add(i);
		}

		mTvCarList = new ArrayList<>();
		mTvCarList.add(mTvCar);
		mTvCarList.add(mTvPick);
		mTvCarList.add(mTvSuv);

		mOpenVoice = mApplication.isOpenVoice();
		mVoiceSmart = mApplication.isVoiceSmart();
		mCarType = mApplication.getOurCarType();
		mPressureUnit = mApplication.getPressureUnit();
		mTempUnit = mApplication.getTempUnit();

		mStandardFront = mApplication.getPressureStandardFront();
		mStandardRear = mApplication.getPressureStandardRear();
		LogUtils.d("原始---前轮标准值---" + mStandardFront + "---后轮标准值---" + mStandardRear);

		// Derives the BAR and PSI caches from the stored kPa values so the unit buttons can show
		// them without converting again.
		mStandardFrontBar = UnitConvertUtils.kpa2Bar(mStandardFront);
		mStandardRearBar = UnitConvertUtils.kpa2Bar(mStandardRear);

		mStandardFrontPsi = UnitConvertUtils.kpa2Psi(mStandardFront);
		mStandardRearPsi = UnitConvertUtils.kpa2Psi(mStandardRear);

		mTyHomeActivity = (TyHomeActivity) getActivity();

		changeVoiceUI(mOpenVoice, mVoiceSmart);
		changeCarTypeUI(mCarType);
		changeTempUnitUI(mTempUnit);
		changePressUnitUI(mPressureUnit);
		changePressValueUI(mStandardFront, mStandardRear, mPressureUnit);
	}

	/**
	 * Runs on every resume, so the voice-mode row follows the current device type.
	 */
	@Override
	protected void onResumeLoadData() {
		mDeviceType = TyHomeActivity.getDeviceType();
		LogUtils.e("------------G1 设置页面收到的设备型号-----------------"+mDeviceType);
		// The smart/default voice row is shown only for a non-empty device type other than "G1".
		// Otherwise it is hidden and smart mode is switched off both here and in mApplication.
		if (!StringUtils.isEmpty(mDeviceType) && !"G1".equals(mDeviceType)) {
			mLlVoiceType.setVisibility(View.VISIBLE);
		} else {
			mLlVoiceType.setVisibility(View.GONE);
			mVoiceSmart =false;
			mApplication.setVoiceSmart(false);
		}
	}

	@Override
	protected void initView() {
		mTvVoiceOpen = (TextView) mRootView.findViewById(R.id.tv_vocie_isopen);
		mIvVoiceOpen = (ImageView) mRootView.findViewById(R.id.iv_voice_open);

		mLlVoiceType = (LinearLayout) mRootView.findViewById(R.id.ll_select_warn_type);
		mTvVoiceSmart = (TextView) mRootView.findViewById(R.id.tv_voice_smart);
		mTvVoiceDefault = (TextView) mRootView.findViewById(R.id.tv_voice_default);
		// Hidden until onResumeLoadData decides, based on the device type, whether to show it.
		mLlVoiceType.setVisibility(View.GONE);

		mTvCar = (TextView) mRootView.findViewById(R.id.tv_car);
		mTvPick = (TextView) mRootView.findViewById(R.id.tv_pick);
		mTvSuv = (TextView) mRootView.findViewById(R.id.tv_suv);

		mTvTempUnitC = (TextView) mRootView.findViewById(R.id.tv_temp_unit_c);
		mTvTempUnitF = (TextView) mRootView.findViewById(R.id.tv_temp_unit_f);

		mTvPreUnitPsi = (TextView) mRootView.findViewById(R.id.tv_pressure_unit_psi);
		mTvPreUnitBar = (TextView) mRootView.findViewById(R.id.tv_pressure_unit_bar);
		mTvPreUnitKpa = (TextView) mRootView.findViewById(R.id.tv_pressure_unit_kpa);

		mLlStandFront = (LinearLayout) mRootView.findViewById(R.id.ll_stand_pressure_front);
		mLlStandRear = (LinearLayout) mRootView.findViewById(R.id.ll_stand_pressure_rear);
		mTvStandFront = (TextView) mRootView.findViewById(R.id.tv_stand_front);
		mTvStandRear = (TextView) mRootView.findViewById(R.id.tv_stand_rear);

		mTvUnitFront = (TextView) mRootView.findViewById(R.id.tv_unit_fornt);
		mTvUnitRear = (TextView) mRootView.findViewById(R.id.tv_unit_rear);
	}

	/**
	 * Every clickable view routes to this fragment, whose onViewClick dispatches on the view id.
	 */
	@Override
	protected void setListener() {
		mIvVoiceOpen.setOnClickListener(this);
		mTvVoiceSmart.setOnClickListener(this);
		mTvVoiceDefault.setOnClickListener(this);

		mTvCar.setOnClickListener(this);
		mTvPick.setOnClickListener(this);
		mTvSuv.setOnClickListener(this);

		mTvTempUnitC.setOnClickListener(this);
		mTvTempUnitF.setOnClickListener(this);

		mTvPreUnitPsi.setOnClickListener(this);
		mTvPreUnitBar.setOnClickListener(this);
		mTvPreUnitKpa.setOnClickListener(this);

		mLlStandFront.setOnClickListener(this);
		mLlStandRear.setOnClickListener(this);
	}

	/**
	 * Each branch updates the field, refreshes the matching UI and persists the value to
	 * mApplication. Vehicle-type and standard-pressure branches first require getConnectState() to
	 * return 2; otherwise they show a toast and return before changing anything.
	 */
	@Override
	protected void onViewClick(int viewId) {
		Intent intent = null;
		switch (viewId) {
			case R.id.tv_voice_smart:
				mVoiceSmart = true;
				changeVoiceUI(mOpenVoice, true);
				mApplication.setVoiceSmart(true);
				break;

			case R.id.tv_voice_default:
				mVoiceSmart = false;
				changeVoiceUI(mOpenVoice, false);
				mApplication.setVoiceSmart(false);
				break;

			// Toggles the switch and redraws with the current smart flag, so the highlighted mode
			// stays as it was.
			case R.id.iv_voice_open:
				mOpenVoice = !mOpenVoice;
				changeVoiceUI(mOpenVoice, mVoiceSmart);
				mApplication.setOpenVoice(mOpenVoice);
				break;

			case R.id.tv_car:
				if (mApplication.getConnectState() != 2) {
					ToastUtils.showShort(mActivity, "请连接接收器再进行操作");
					return;
				}
				// The order matters: changeStandPressureUI resets mStandardFront and mStandardRear
				// to the vehicle default before the event and broadcast report them. For example,
				// type 2 posts 275 kPa for both wheels.
				changeCarTypeUI(1);
				changeStandPressureUI(1, mPressureUnit);
				mApplication.setOurCarType(1);
				sendStandValueChangeEvent(mStandardFront, mStandardRear);
				intent = new Intent("com.teldelia.ble.taiya.ACTION_SET_STAND_TYVALUE");
				mActivity.sendBroadcast(intent);
				break;

			case R.id.tv_pick:
				if (mApplication.getConnectState() != 2) {
					ToastUtils.showShort(mActivity, "请连接接收器再进行操作");
					return;
				}
				changeCarTypeUI(2);
				changeStandPressureUI(2, mPressureUnit);
				mApplication.setOurCarType(2);
				sendStandValueChangeEvent(mStandardFront, mStandardRear);
				intent = new Intent("com.teldelia.ble.taiya.ACTION_SET_STAND_TYVALUE");
				mActivity.sendBroadcast(intent);
				break;

			case R.id.tv_suv:
				if (mApplication.getConnectState() != 2) {
					ToastUtils.showShort(mActivity, "请连接接收器再进行操作");
					return;
				}
				changeCarTypeUI(3);
				changeStandPressureUI(3, mPressureUnit);
				mApplication.setOurCarType(3);
				sendStandValueChangeEvent(mStandardFront, mStandardRear);
				intent = new Intent("com.teldelia.ble.taiya.ACTION_SET_STAND_TYVALUE");
				mActivity.sendBroadcast(intent);
				break;

			// The field is set before sendUnitChangeEvent because the event reads mTempUnit and
			// mPressureUnit from the fields.
			case R.id.tv_temp_unit_c:
				changeTempUnitUI("°C");
				mTempUnit = "°C";
				mApplication.setTempUnit("°C");
				sendUnitChangeEvent();
				break;

			case R.id.tv_temp_unit_f:
				changeTempUnitUI("°F");
				mTempUnit = "°F";
				mApplication.setTempUnit("°F");
				sendUnitChangeEvent();
				break;

			case R.id.tv_pressure_unit_psi:

				changePressUnitUI("PSI");
				// Displays the cached PSI copies, which every pressure-changing path keeps
				// current.
				mTvStandFront.setText(String.valueOf(mStandardFrontPsi));
				mTvStandRear.setText(String.valueOf(mStandardRearPsi));

				mPressureUnit = "PSI";
				mApplication.setPressureUnit("PSI");
				sendUnitChangeEvent();
				break;

			case R.id.tv_pressure_unit_bar:

				changePressUnitUI("BAR");
				mTvStandFront.setText(String.valueOf(mStandardFrontBar));
				mTvStandRear.setText(String.valueOf(mStandardRearBar));

				mPressureUnit = "BAR";
				mApplication.setPressureUnit("BAR");
				sendUnitChangeEvent();
				break;

			case R.id.tv_pressure_unit_kpa:
				changePressUnitUI("KPA");
				mTvStandFront.setText(String.valueOf(mStandardFront));
				mTvStandRear.setText(String.valueOf(mStandardRear));
				mPressureUnit = "KPA";
				mApplication.setPressureUnit("KPA");
				sendUnitChangeEvent();
				break;

			// Opens the picker in the current unit. Index 0 targets the front wheel, and 1 the
			// rear.
			case R.id.ll_stand_pressure_front:
				if (mApplication.getConnectState() != 2) {
					ToastUtils.showShort(mActivity, "请连接接收器再进行操作");
					return;
				}
				showPressurePickeViewByUnit(mPressureUnit, 0);
				break;

			case R.id.ll_stand_pressure_rear:
				if (mApplication.getConnectState() != 2) {
					ToastUtils.showShort(mActivity, "请连接接收器再进行操作");
					return;
				}
				showPressurePickeViewByUnit(mPressureUnit, 1);
				break;
		}
	}

	/**
	 * 切换车型 改变标准值
	 *
	 * @param carType
	 * @param unit
	 */
	private void changeStandPressureUI(int carType, String unit) {
		int standStr = 0;
		switch (carType) {
			case 1:
				standStr = 240;
				break;
			case 2:
				standStr = 275;
				break;
			case 3:
				standStr = 260;
				break;
		}

		String standValue = null;
		switch (unit) {
			case "BAR":
				standValue = String.valueOf(UnitConvertUtils.kpa2Bar(standStr));
				break;
			case "PSI":
				standValue = String.valueOf(UnitConvertUtils.kpa2Psi(standStr));
				break;
			case "KPA":
				standValue = String.valueOf(standStr);
				break;
		}

		mStandardFront = standStr;
		mStandardRear =standStr;
		mApplication.setPressureStandardFront(mStandardFront);
		mApplication.setPressureStandardRear(mStandardRear);

		mStandardFrontBar = UnitConvertUtils.kpa2Bar(mStandardFront);
		mStandardRearBar = UnitConvertUtils.kpa2Bar(mStandardRear);

		mStandardFrontPsi = UnitConvertUtils.kpa2Psi(mStandardFront);
		mStandardRearPsi = UnitConvertUtils.kpa2Psi(mStandardRear);

		mTvStandFront.setText(standValue);
		mTvStandRear.setText(standValue);
	}

	/**
	 * 切换胎压和温度单位
	 */
	private void sendUnitChangeEvent() {
		EventBus.getDefault().post(new EventUnitChange(mTempUnit, mPressureUnit));
	}

	/**
	 * 先前轮，后后轮，切换值事件
	 */
	private void sendStandValueChangeEvent(int front, int rear) {
		EventBus.getDefault().post(new EventChangeStandValue(front, rear));
	}

	/**
	 * 切换 具有四个状态状态默认关闭  默认开启  智能 开启智能关闭智能
	 *
	 * @param open
	 * @param smart
	 */
	private void changeVoiceUI(boolean open, boolean smart) {
		mTvVoiceSmart.setTextColor(getResources().getColor(R.color.text_color_pure_c));
		mTvVoiceDefault.setTextColor(getResources().getColor(R.color.text_color_pure_c));
		mIvVoiceOpen.setImageResource(R.mipmap.icon_basic_setting_voice_off);
		mTvVoiceOpen.setText(open ? "(开)" : "(关)");

		if (mOpenVoice) {
			mIvVoiceOpen.setImageResource(R.mipmap.icon_basic_setting_voice_on);
			if (smart) {
				mTvVoiceSmart.setTextColor(getResources().getColor(R.color.app_major_bule));
			} else {
				mTvVoiceDefault.setTextColor(getResources().getColor(R.color.app_major_bule));
			}
		}
	}

	/**
	 * 切换车型 非胎压 1.有三种车型 2. 颜色
	 *
	 * @param carType
	 */
	private void changeCarTypeUI(int carType) {
		// First clears every vehicle view to the unselected icon and color, then highlights only
		// the one matching carType. A type outside 1 to 3 leaves all three unselected.
		for (int i = 0; i < mTvCarList.size(); i++) {
			changeCarUI(i, unSelcetCarType, R.color.text_color_pure_c);
		}
		switch (carType) {
			case 1:
				changeCarUI(0, selcetCarType, R.color.app_major_bule);
				break;
			case 2:
				changeCarUI(1, selcetCarType, R.color.app_major_bule);
				break;
			case 3:
				changeCarUI(2, selcetCarType, R.color.app_major_bule);
				break;
		}
	}

	/**
	 * 设置单个车型的图标和文字颜色
	 *
	 * @param index
	 * @param carImage
	 * @param color
	 */
	private void changeCarUI(int index, int[] carImage, int color) {
		mTvCarList.get(index).setTextColor(getResources().getColor(color));
		Drawable drawable = getResources().getDrawable(carImage[index]);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mTvCarList.get(index).setCompoundDrawables(null, drawable, null, null);
	}

	/**
	 * Greys out both labels, then highlights the one matching the unit string exactly. Any other
	 * string leaves both grey.
	 */
	private void changeTempUnitUI(String tempUnit) {
		mTvTempUnitC.setTextColor(getResources().getColor(R.color.text_color_pure_c));
		mTvTempUnitF.setTextColor(getResources().getColor(R.color.text_color_pure_c));
		switch (tempUnit) {
			case "°C":
				mTvTempUnitC.setTextColor(getResources().getColor(R.color.app_major_bule));
				break;

			case "°F":
				mTvTempUnitF.setTextColor(getResources().getColor(R.color.app_major_bule));
				break;

			default:
				break;
		}
	}

	/**
	 * 加载UI数据 根据单位 重新设值
	 */
	private void changePressValueUI(int front, int rear, String unit) {
		switch (unit) {
			case "PSI":
				mTvStandFront.setText(String.valueOf(UnitConvertUtils.kpa2Psi(front)));
				mTvStandRear.setText(String.valueOf(UnitConvertUtils.kpa2Psi(rear)));
				break;
			case "BAR":
				mTvStandFront.setText(String.valueOf(UnitConvertUtils.kpa2Bar(front)));
				mTvStandRear.setText(String.valueOf(UnitConvertUtils.kpa2Bar(rear)));
				break;
			case "KPA":
				mTvStandFront.setText(String.valueOf(front));
				mTvStandRear.setText(String.valueOf(rear));
				break;
		}
	}

	/**
	 * 切换胎压单位
	 *
	 * @param pressureUnit
	 */
	private void changePressUnitUI(String pressureUnit) {
		mTvPreUnitPsi.setTextColor(getResources().getColor(R.color.text_color_pure_c));
		mTvPreUnitBar.setTextColor(getResources().getColor(R.color.text_color_pure_c));
		mTvPreUnitKpa.setTextColor(getResources().getColor(R.color.text_color_pure_c));
		switch (pressureUnit) {
			case "PSI":
				mTvPreUnitPsi.setTextColor(getResources().getColor(R.color.app_major_bule));
				break;
			case "BAR":
				mTvPreUnitBar.setTextColor(getResources().getColor(R.color.app_major_bule));
				break;
			case "KPA":
				mTvPreUnitKpa.setTextColor(getResources().getColor(R.color.app_major_bule));
				break;
			default:

				break;
		}

		mTvUnitFront.setText(pressureUnit);
		mTvUnitRear.setText(pressureUnit);
	}

	/**
	 * 弹出胎压选择器 弹窗
	 */
	private void showPressurePickeViewByUnit(String unit, final int index) {
		if (StringUtils.isEmpty(unit) || "BAR".equals(unit)) {
			mPressureUnitBAR = new OptionsPickerView.Builder(mActivity
					, new OptionsPickerView.OnOptionsSelectListener() {

				@Override
				public void onOptionsSelect(int options11, int option2, int option3, View v) {
					// The chosen bar value becomes the BAR cache directly, while the PSI cache and
					// the canonical kPa value are converted from it. Only the kPa value is
					// persisted, then the front-wheel broadcast is sent.
					if (index == 0) {
						mStandardFrontBar = mBARPressureData.get(options11);
						mStandardFrontPsi = UnitConvertUtils.bar2Psi(mBARPressureData.get(options11));
						mStandardFront = UnitConvertUtils.bar2Kpa(mBARPressureData.get(options11));
						mTvStandFront.setText(String.valueOf(mBARPressureData.get(options11)));
						mApplication.setPressureStandardFront(mStandardFront);
						Intent intent = new Intent("com.teldelia.ble.taiya.ACTION_SET_FTYVALUE_SINGLE");
						mActivity.sendBroadcast(intent);
					} else {
						mStandardRearBar = mBARPressureData.get(options11);
						mStandardRearPsi = UnitConvertUtils.bar2Psi(mBARPressureData.get(options11));
						mStandardRear = UnitConvertUtils.bar2Kpa(mBARPressureData.get(options11));
						mTvStandRear.setText(String.valueOf(mBARPressureData.get(options11)));
						mApplication.setPressureStandardRear(mStandardRear);
						Intent intent = new Intent("com.teldelia.ble.taiya.ACTION_SET_BTYVALUE_SINGLE");
						mActivity.sendBroadcast(intent);
					}
					// Whichever wheel changed, the event carries both current kPa standards.
					LogUtils.e("设置--前轮标准值---" + mStandardFront + "---后轮标准值---" + mStandardRear);
					sendStandValueChangeEvent(mStandardFront, mStandardRear);
				}
			}).setSelectOptions(3).build();
			mPressureUnitBAR.setPicker(mBARPressureData);
			mPressureUnitBAR.show();
		} else if ("KPA".equals(unit)) {
			mPressureUnitKPA = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int option3, View v) {
					// In kPa the list value is the canonical standard itself, and only the BAR and
					// PSI caches are converted.
					if (index == 0) {
						mStandardFrontBar = UnitConvertUtils.kpa2Bar(mKPAPressureData.get(options1));
						mStandardFrontPsi = UnitConvertUtils.kpa2Psi(mKPAPressureData.get(options1));
						mStandardFront = mKPAPressureData.get(options1);
						mTvStandFront.setText(String.valueOf(mKPAPressureData.get(options1)));
						mApplication.setPressureStandardFront(mStandardFront);
						Intent intent = new Intent("com.teldelia.ble.taiya.ACTION_SET_FTYVALUE_SINGLE");
						mActivity.sendBroadcast(intent);

					} else {
						mStandardRearBar = UnitConvertUtils.kpa2Bar(mKPAPressureData.get(options1));
						mStandardRearPsi = UnitConvertUtils.kpa2Psi(mKPAPressureData.get(options1));
						mStandardRear = mKPAPressureData.get(options1);
						mTvStandRear.setText(String.valueOf(mKPAPressureData.get(options1)));
						mApplication.setPressureStandardRear(mStandardRear);
						Intent intent = new Intent("com.teldelia.ble.taiya.ACTION_SET_BTYVALUE_SINGLE");
						mActivity.sendBroadcast(intent);
					}
					LogUtils.e("设置---前轮标准值---" + mStandardFront + "---后轮标准值---" + mStandardRear);
					sendStandValueChangeEvent(mStandardFront, mStandardRear);
				}
			}).setSelectOptions(3).build();
			mPressureUnitKPA.setPicker(mKPAPressureData);
			mPressureUnitKPA.show();
		} else if ("PSI".equals(unit)) {
			mPressureUnitPSI = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int option3, View v) {
					// In PSI the list value becomes the PSI cache as is, and kPa and BAR are
					// converted from it before the kPa value is persisted.
					if (index == 0) {
						mStandardFrontBar = UnitConvertUtils.psi2Bar(mPSIPressureData.get(options1));
						mStandardFrontPsi = mPSIPressureData.get(options1);
						mStandardFront = UnitConvertUtils.psi2Kpa(mPSIPressureData.get(options1));
						mTvStandFront.setText(String.valueOf(mPSIPressureData.get(options1)));
						mApplication.setPressureStandardFront(mStandardFront);
						Intent intent = new Intent("com.teldelia.ble.taiya.ACTION_SET_FTYVALUE_SINGLE");
						mActivity.sendBroadcast(intent);

					} else {
						mStandardRearBar = UnitConvertUtils.psi2Bar(mPSIPressureData.get(options1));
						mStandardRearPsi = mPSIPressureData.get(options1);
						mStandardRear = UnitConvertUtils.psi2Kpa(mPSIPressureData.get(options1));
						mTvStandRear.setText(String.valueOf(mPSIPressureData.get(options1)));
						mApplication.setPressureStandardRear(mStandardRear);
						Intent intent = new Intent("com.teldelia.ble.taiya.ACTION_SET_BTYVALUE_SINGLE");
						mActivity.sendBroadcast(intent);
					}
					LogUtils.e("设置---前轮标准值---" + mStandardFront + "---后轮标准值---" + mStandardRear);
					sendStandValueChangeEvent(mStandardFront, mStandardRear);
				}
			}).setSelectOptions(3).build();
			mPressureUnitPSI.setPicker(mPSIPressureData);
			mPressureUnitPSI.show();
		}
	}

	/**
	 * Supplies the layout that initView searches for every view id.
	 */
	@Override
	protected int setLayoutResouceId() {
		return R.layout.fragment_setting_basic_gone;
	}
}
