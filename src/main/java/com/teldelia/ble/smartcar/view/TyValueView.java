/*
 * Holds front and back tire-pressure targets for a car type, shows them on two TemperatureView
 * pickers and reports each to the TemperatureChoose callback, with motion 0 for front and 1 for
 * back. initView loads the stored values and unit from the application, and setValue converts the
 * cached values when the unit changes. onValueChange takes picker edits, saving and broadcasting
 * only manual ones. setValueToBUgoo broadcasts low and high limits, and noticChange reloads both
 * values for another car type. mBeforeUnitType is the state these conversions share.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.teldelia.ble.smartcar.EnumConstants;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.LogConstants;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseView;
import com.teldelia.ble.smartcar.utils.Utils;
import com.teldelia.common.utils.LogUtils;

public class TyValueView extends BaseView implements TemperatureView.OnValueChangeListener {

	private float mFValue = 0;// 前轮胎压
	private float mBValue = 0;// 后轮胎压

	ExampleApplication application;

	private TemperatureView f_temperature_v;
	private TemperatureView b_temperature_v;

	/**
	 * Receives each value shown or chosen, with motion 0 for the front wheel and 1 for the back;
	 * initView, setValue, onValueChange and noticChange all call it.
	 */
	public interface TemperatureChoose {
		void temperatureChooseFun(float value, int motion);
	}

	private TemperatureChoose mFun;

	public TyValueView(Context context, TemperatureChoose fun) {
		super(context);
		mFun = fun;
		application = ExampleApplication.getInstance();
		init();
	}

	@Override
	public void initData() {
		
	}

	/**
	 * Unit the cached values are currently expressed in; setValue converts from it to the
	 * requested unit and updates it only on the back-wheel call.
	 */
	private EnumConstants.PressureUnit mBeforeUnitType;

	@Override
	public void initView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.set_ty_value, null);
		f_temperature_v = (TemperatureView) mView.findViewById(R.id.f_temperature_v);
		b_temperature_v = (TemperatureView) mView.findViewById(R.id.b_temperature_v);
		f_temperature_v.setType(0);
		b_temperature_v.setType(1);

		mBeforeUnitType = application.getTyUnit();
		mFValue = application.getFTyValue(application.getCarType());
		
		mFValue = Utils.getPressureValue(mFValue, mBeforeUnitType);
	
		mFun.temperatureChooseFun(mFValue, 0);
		mBValue = application.getBTyValue(application.getCarType());
		mBValue = Utils.getPressureValue(mBValue, mBeforeUnitType);
		mFun.temperatureChooseFun(mBValue, 1);
		// The target unit equals mBeforeUnitType here, so no branch converts anything; these calls
		// only push both values into the pickers and the callback, front before back.
		setValue(mBeforeUnitType, 0);
		setValue(mBeforeUnitType, 1);
	}

	@Override
	public void setListener() {
		f_temperature_v.setValueChangeListener(this);
		b_temperature_v.setValueChangeListener(this);
	}

	/**
	 * BeforeUnitType is the unit to show next, while mBeforeUnitType is the unit the cached value
	 * is in. Each conversion keeps one decimal by rounding the value times 10 and dividing back,
	 * e.g. 250 kPa to bar gives 250 / 100 * 10 = 25, so 2.5, and 2.5 bar to PSI gives 36.25 * 10 =
	 * 362.5, rounded to 363, so 36.3. A motion other than 0 or 1 changes nothing.
	 */
	public void setValue(EnumConstants.PressureUnit BeforeUnitType, int motion) {
		// 单位转换
		if (BeforeUnitType == EnumConstants.PressureUnit.BAR) {
			if (mBeforeUnitType != EnumConstants.PressureUnit.BAR) {
				if (mBeforeUnitType == EnumConstants.PressureUnit.KPA) {
					if (motion == 0) {
						mFValue = (float) (Math.round(mFValue / 100 * 10)) / 10;
					} else if (motion == 1) {
						mBValue = (float) (Math.round(mBValue / 100 * 10)) / 10;
					}
				} else if (mBeforeUnitType == EnumConstants.PressureUnit.PSI) {
					if (motion == 0) {
						// 36 PSI becomes 36 / 14.5 = 2.48, times 10 is 24.8, rounded to 25, so 2.5
						// bar.
						mFValue = (float) (Math.round((float) (mFValue / 14.5) * 10)) / 10;
					} else if (motion == 1) {
						mBValue = (float) (Math.round((float) (mBValue / 14.5) * 10)) / 10;
					}
				}
			}
		} else if (BeforeUnitType == EnumConstants.PressureUnit.KPA) {
			if (mBeforeUnitType == EnumConstants.PressureUnit.BAR) {
				if (motion == 0) {
					mFValue = (float) (Math.round(mFValue * 100 * 10)) / 10;
				} else if (motion == 1) {
					mBValue = (float) (Math.round(mBValue * 100 * 10)) / 10;
				}
			} else if (mBeforeUnitType == EnumConstants.PressureUnit.KPA) {

			} else if (mBeforeUnitType == EnumConstants.PressureUnit.PSI) {
				if (motion == 0) {
					mFValue = (float) (Math.round((float) (mFValue / 14.5 * 100) * 10)) / 10;
				} else if (motion == 1) {
					mBValue = (float) (Math.round((float) (mBValue / 14.5 * 100) * 10)) / 10;
				}
			}
		} else if (BeforeUnitType == EnumConstants.PressureUnit.PSI) {
			if (mBeforeUnitType == EnumConstants.PressureUnit.BAR) {
				if (motion == 0) {
					mFValue = (float) (Math.round((float) (mFValue * 14.5) * 10)) / 10;
				} else if (motion == 1) {
					mBValue = (float) (Math.round((float) (mBValue * 14.5) * 10)) / 10;
				}
			} else if (mBeforeUnitType == EnumConstants.PressureUnit.KPA) {
				if (motion == 0) {
					mFValue = (float) (Math.round((float) (mFValue / 100 * 14.5) * 10)) / 10;
				} else if (motion == 1) {
					mBValue = (float) (Math.round((float) (mBValue / 100 * 14.5) * 10)) / 10;
				}
			} else if (mBeforeUnitType == EnumConstants.PressureUnit.PSI) {
				
			}
		}
		if (motion == 0) {
			f_temperature_v.setValue(mFValue, BeforeUnitType);
			mFun.temperatureChooseFun(mFValue, motion);
		} else if (motion == 1) {
			b_temperature_v.setValue(mBValue, BeforeUnitType);
			mFun.temperatureChooseFun(mBValue, motion);
		}
		// The stored unit moves only after the back value is converted, so a unit change must call
		// motion 0 before motion 1; calling 1 first would leave the front value unconverted.
		if (motion == 1) {
			mBeforeUnitType = BeforeUnitType;
		}
	}

	/**
	 * Converts value with the application's current unit, gets low and high limits from
	 * LogConstants, and broadcasts them for the front (motion 0) or back (motion 1) wheel.
	 */
	public void setValueToBUgoo(float value, int motion) {
		EnumConstants.PressureUnit unittype = application.getTyUnit();
		float setValue = Utils.getPressureValue(value, unittype);
		LogUtils.e("胎压单位----" + unittype + "---胎压标准值---" + setValue);
		float mPressureMinValue = LogConstants.getNormalTyMinF(setValue);// 标准胎压最小值
		float mPressureMaxValue = LogConstants.getNormalTyMaxF(setValue);// 标准胎压最大值
		LogUtils.e("标准胎压最大值----" + mPressureMaxValue + "--标准胎压最小值---" + mPressureMinValue);
		float mSengMinPre = (float) (Math.round(mPressureMinValue * 10)) / 10;
		float mSengMaxPre = (float) (Math.round(mPressureMaxValue * 10)) / 10;
		LogUtils.e("*****标准胎压最大值----" + mSengMaxPre + "--标准胎压最小值---" + mSengMinPre);
		// Each limit, already rounded to one decimal, is rounded again to a whole number and
		// offset by 100, e.g. 2.46 becomes 2.5, then 3, then 103, where rounding directly would
		// have given 2.
		int mSengMinPreInt = Math.round(mSengMinPre) + 100;
		int mSengMaxPreInt = Math.round(mSengMaxPre) + 100;
		LogUtils.e("写入胎压宝胎压最大值----" + mSengMaxPre + "--标准胎压最小值---" + mSengMinPre);
		if (motion == 0) {
			Intent i0 = new Intent("com.teldelia.ble.taiya.ACTION_SET_FTYVALUE_SINGLE");
			i0.putExtra("com.teldelia.ble.taiya.ACTION_SET_FTYVALUE_SINGLElow", mSengMinPreInt);
			i0.putExtra("com.teldelia.ble.taiya.ACTION_SET_FTYVALUE_SINGLEhigh", mSengMaxPreInt);
			mContext.sendBroadcast(i0);
			LogUtils.e("设置前轮胎压上下限----" + mSengMinPreInt + "------" + mSengMaxPreInt);
		} else if (motion == 1) {
			Intent i1 = new Intent("com.teldelia.ble.taiya.ACTION_SET_BTYVALUE_SINGLE");
			i1.putExtra("com.teldelia.ble.taiya.ACTION_SET_BTYVALUE_SINGLElow", mSengMinPreInt);
			i1.putExtra("com.teldelia.ble.taiya.ACTION_SET_BTYVALUE_SINGLEhigh", mSengMaxPreInt);
			mContext.sendBroadcast(i1);
			LogUtils.e("设置后轮胎压上下限----" + mSengMinPreInt + "------" + mSengMaxPreInt);
		}

	}

	/**
	 * Called by both pickers when their value changes; for motion 0 or 1 the cache and callback
	 * update, but only a manual change is saved for the current car type and announced by a
	 * broadcast without low or high extras.
	 */
	@Override
	public void onValueChange(float value, int motion, boolean ismanual) {
		if (motion == 0) {
			mFValue = value;
			mFun.temperatureChooseFun(mFValue, motion);
			if (ismanual) {
				application.setFTyValue(application.getCarType(), value);
				LogUtils.e("设置前轮胎压上下限---isend---" + mFValue);
				Intent i0 = new Intent("com.teldelia.ble.taiya.ACTION_SET_FTYVALUE_SINGLE");
				mContext.sendBroadcast(i0);
			}

		} else if (motion == 1) {
			mBValue = value;
			mFun.temperatureChooseFun(mBValue, motion);
			if (ismanual) {
				application.setBTyValue(application.getCarType(), value);

				LogUtils.e("设置后轮胎压上下限---isend---" + mBValue);
				Intent i1 = new Intent("com.teldelia.ble.taiya.ACTION_SET_BTYVALUE_SINGLE");
				mContext.sendBroadcast(i1);
			}
		}

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Reloads both values for the given car type, converting with the application's current unit,
	 * and shows them with mBeforeUnitType, which this method leaves unchanged.
	 */
	public void noticChange(EnumConstants.CarType carType) {
		mFValue = application.getFTyValue(carType);
		mFValue = Utils.getPressureValue(mFValue, application.getTyUnit());
		mBValue = application.getBTyValue(carType);
		mBValue = Utils.getPressureValue(mBValue, application.getTyUnit());
		mFun.temperatureChooseFun(mFValue, 0);
		mFun.temperatureChooseFun(mBValue, 1);
		f_temperature_v.setValue(mFValue, mBeforeUnitType);
		b_temperature_v.setValue(mBValue, mBeforeUnitType);
	}
}
