/*
 * Shows live pressure, temperature, battery and alarm state for four tyres (locations 0 to 3 mean
 * left front, right front, left rear and right rear) and keeps that state across screens. Tyre
 * data, sensor-loss and unit-change events come in through EventBus on the main thread. Tyre data
 * flows through parserTireDataAndShow into changeViewByTireValue, which draws one wheel from the
 * view lists built by initViewList and then updates the shared banner with changeWarnUI. The
 * latest event for each wheel is kept in a field, saved as JSON to shared preferences in
 * onDestroy, and read back in onResumeLoadData for wheels that have no live data yet.
 */
package com.teldelia.ble.smartcar.fragment.bugootpms.freego1;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.base.BaseFragment;
import com.teldelia.bean.EventRealTimeGone;
import com.teldelia.bean.EventSensorLose;
import com.teldelia.bean.EventUnitChange;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.ShareManager;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.UnitConvertUtils;
import com.teldelia.widget.AppTitleBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:Freego轮胎实时数据展示界面（通过eventbus接收数据）
 */
public class RealTimeFreeGoFragment extends BaseFragment {

    /**
     * Its left button closes the host activity and its right button opens the share dialog for the
     * root view; both are wired in setListener.
     */
    private AppTitleBar mTitleBar;
    /**
     * The circular background of each wheel. It is switched between the normal and error images by
     * tyre alarms and sensor loss.
     */
    private static LinearLayout mLlTyreLF, mLlTyreRF, mLlTyreLR, mLlTyreRR;
    /**
     * Shown only while no alarm is on the banner; its visibility always changes opposite to
     * mLlWarnTips.
     */
    private ImageView mIvNormal;
    /**
     * The alarm banner. It becomes visible when any wheel reports a non-zero flag or a lost
     * sensor, and is hidden again only when all four stored flags are 0.
     */
    private static LinearLayout mLlWarnTips;
    /**
     * Holds the banner text, which is the wheel name plus the alarm text, or a fixed message for a
     * lost signal.
     */
    private TextView mTvWarn;
    //压力
    private static TextView mTvPreValueLF, mTvPreValueRF, mTvPreValueLR,
            mTvPreValueRR;
    //温度
    private static TextView mTvTemperValueLF, mTvTemperValueRF,
            mTvTemperValueLR, mTvTemperValueRR;
    /**
     * The pressure unit label beside each wheel's value. All four labels always get the same text
     * in initPreAndTemperUnit.
     */
    private static TextView mTvPreUnitLF, mTvPreUnitRF, mTvPreUnitLR,
            mTvPreUnitRR;
    /**
     * The temperature unit label beside each wheel's value, set together with the pressure labels.
     */
    private static TextView mTvTemperUnitLF, mTvTemperUnitRF, mTvTemperUnitLR,
            mTvTemperUnitRR;
    /**
     * The battery icon for each wheel: a 25 percent image when the event reports low power,
     * otherwise the full image.
     */
    private static ImageView mIvBatteryLF, mIvBatteryRF, mIvBatteryLR,
            mIvBatteryRR;
    /**
     * The tyre picture for each wheel, switched between the normal and error images by warnFlag.
     */
    private static ImageView mIvTyreLF, mIvTyreRF, mIvTyreLR, mIvTyreRR;

    /**
     * The pressure unit the displayed values are currently in. initPreAndTemperValue converts from
     * it to the new unit and then overwrites it, so it must always match what is on screen.
     */
    private String mPressureUnit;
    /**
     * The temperature unit the displayed values are currently in, kept in the same way as
     * mPressureUnit.
     */
    private String mTempUnit;
    /**
     * Scratch copies of the displayed value text, taken at the start of a unit change so every
     * wheel is converted from what was on screen.
     */
    private String mPreValueLFString, mPreValueRFString, mPreValueLRString,
            mPreValueRRString, mTempValueLFString, mTempValueRFString,
            mTempValueLRString, mTempValueRRString;
    //报警标识，用于无报警时按照轮位重置
    private int warnFlagLF = 0;
    /**
     * The last warnFlag seen for each wheel. A flag of 0 brings the normal banner back only when
     * all four of these are 0.
     */
    private int warnFlagRF = 0;
    private int warnFlagLR = 0;
    private int warnFlagRR = 0;


    /**
     * The latest event drawn for each wheel, stored by location in parserTireDataAndShow. It is
     * persisted in onDestroy and, when set, stops onResumeLoadData from reloading the cached copy.
     */
    private EventRealTimeGone mEventRealTimeGoneLF;
    private EventRealTimeGone mEventRealTimeGoneRF;
    private EventRealTimeGone mEventRealTimeGoneLR;
    private EventRealTimeGone mEventRealTimeGoneRR;


    /**
     * The cached event loaded in onResumeLoadData. It stays null when live data already exists for
     * that wheel or nothing was cached.
     */
    private EventRealTimeGone mRealTimeLF;
    private EventRealTimeGone mRealTimeRF;
    private EventRealTimeGone mRealTimeLR;
    private EventRealTimeGone mRealTimeRR;


    /**
     * Supplies the layout that mRootView is inflated from, which initView searches.
     */
    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_real_time_freego;
    }

    /**
     * Looks up every view and gives the value and unit text views one digit-style typeface.
     */
    @Override
    protected void initView() {
        // Every view id must exist in the layout. A missing one leaves its field null and fails at
        // the first setText or setTypeface call.
        mTitleBar = mRootView.findViewById(R.id.titlebar);
        mIvNormal = mRootView.findViewById(R.id.iv_normal);
        mLlWarnTips = mRootView.findViewById(R.id.ll_warn_tip);
        mTvWarn = mRootView.findViewById(R.id.tv_tire_pressure_error);
        mLlTyreLF = mRootView.findViewById(R.id.ll_tyre_lf);
        mLlTyreRF = mRootView.findViewById(R.id.ll_tyre_rf);
        mLlTyreLR = mRootView.findViewById(R.id.ll_tyre_lr);
        mLlTyreRR = mRootView.findViewById(R.id.ll_tyre_rr);

        mTvPreValueLF = mRootView.findViewById(R.id.tv_press_value_lf);
        mTvTemperValueLF = mRootView.findViewById(R.id.tv_temper_value_lf);

        mTvPreValueRF = mRootView.findViewById(R.id.tv_press_value_rf);
        mTvTemperValueRF = mRootView.findViewById(R.id.tv_temper_value_rf);

        mTvPreValueLR = mRootView.findViewById(R.id.tv_press_value_lr);
        mTvTemperValueLR = mRootView.findViewById(R.id.tv_temper_value_lr);

        mTvPreValueRR = mRootView.findViewById(R.id.tv_press_value_rr);
        mTvTemperValueRR = mRootView.findViewById(R.id.tv_temper_value_rr);


        mTvPreUnitLF = mRootView.findViewById(R.id.tv_press_unit_lf);
        mTvTemperUnitLF = mRootView.findViewById(R.id.tv_temper_unit_lf);

        mTvPreUnitRF = mRootView.findViewById(R.id.tv_press_unit_rf);
        mTvTemperUnitRF = mRootView.findViewById(R.id.tv_temper_unit_rf);

        mTvPreUnitLR = mRootView.findViewById(R.id.tv_press_unit_lr);
        mTvTemperUnitLR = mRootView.findViewById(R.id.tv_temper_unit_lr);

        mTvPreUnitRR = mRootView.findViewById(R.id.tv_press_unit_rr);
        mTvTemperUnitRR = mRootView.findViewById(R.id.tv_temper_unit_rr);

        mIvBatteryLF = mRootView.findViewById(R.id.iv_battery_lf);
        mIvBatteryRF = mRootView.findViewById(R.id.iv_battery_rf);
        mIvBatteryLR = mRootView.findViewById(R.id.iv_battery_lr);
        mIvBatteryRR = mRootView.findViewById(R.id.iv_battery_rr);

        mIvTyreLF = mRootView.findViewById(R.id.iv_tyre_lf);
        mIvTyreRF = mRootView.findViewById(R.id.iv_tyre_rf);
        mIvTyreLR = mRootView.findViewById(R.id.iv_tyre_lr);
        mIvTyreRR = mRootView.findViewById(R.id.iv_tyre_rr);

        // The font file is read once from the app assets and shared by all sixteen text views
        // below. It needs an attached activity, so this must run after the fragment is attached.
        Typeface typeface = Typeface.createFromAsset(getActivity()
                .getAssets(), "fonts/DS-DIGIB.TTF");//字体样式
        mTvPreUnitLF.setTypeface(typeface);
        mTvPreUnitLR.setTypeface(typeface);
        mTvPreUnitRF.setTypeface(typeface);
        mTvPreUnitRR.setTypeface(typeface);
        mTvTemperUnitLF.setTypeface(typeface);
        mTvTemperUnitLR.setTypeface(typeface);
        mTvTemperUnitRF.setTypeface(typeface);
        mTvTemperUnitRR.setTypeface(typeface);

        //---数值
        mTvPreValueLF.setTypeface(typeface);
        mTvTemperValueLF.setTypeface(typeface);
        mTvPreValueLR.setTypeface(typeface);
        mTvTemperValueLR.setTypeface(typeface);
        mTvPreValueRR.setTypeface(typeface);
        mTvTemperValueRR.setTypeface(typeface);
        mTvPreValueRF.setTypeface(typeface);
        mTvTemperValueRF.setTypeface(typeface);
    }

    /**
     * Registering here makes EventBus deliver the most recent sticky tyre-data and sensor-loss
     * events at once, so a new screen shows the last known state. The check avoids a
     * duplicate-registration error if initData runs twice.
     */
    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reads the current units and builds the per-wheel view lists. changeViewByTireValue also
     * rebuilds the lists, so an early event still finds them.
     */
    @Override
    protected void onStartLoadData() {
        mTempUnit = mApplication.getTempUnit();
        mPressureUnit = mApplication.getPressureUnit();

        //------初始化轮胎列表------
        initViewList();

    }

    @Override
    protected void setListener() {
        // The left click closes the whole activity instead of popping this fragment. The right
        // click passes mRootView so the share dialog can use the current screen.
        mTitleBar.setOnTitleClickListener(new AppTitleBar
                .TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                mActivity.finish();
            }

            @Override
            public void onRightClick() {
                ShareManager.shareDialog(mActivity, mRootView);
            }
        });
    }

    @Override
    protected void onViewClick(int id) {

    }

    /**
     * Runs on every resume: it re-applies the unit labels, then redraws each wheel from the
     * preference cache when no live event has arrived for it.
     */
    @Override
    protected void onResumeLoadData() {
        super.onResumeLoadData();
        //------单位初始化------
        mTempUnit = mApplication.getTempUnit();
        // Unit labels are set first. Values drawn below are formatted in the same application
        // units inside changeViewByTireValue.
        mPressureUnit = mApplication.getPressureUnit();
        initPreAndTemperUnit(mPressureUnit, mTempUnit);

        //-------初始化轮胎信息---
        //缓存到sp中的4个对象
        mRealTimeLF = null != mEventRealTimeGoneLF ? null : getTyInfofromLocal(mApplication
                .getTyreIDLeftFront());
        // The ternary gives null when a live event for that wheel is already held, so only wheels
        // without live data fall back to the cached JSON. The cache key for each wheel is its tyre
        // ID.
        mRealTimeRF = null != mEventRealTimeGoneRF ? null : getTyInfofromLocal(mApplication
                .getTyreIDRihgtFront());
        mRealTimeLR = null != mEventRealTimeGoneLR ? null : getTyInfofromLocal(mApplication
                .getTyreIDLeftRear());
        mRealTimeRR = null != mEventRealTimeGoneRR ? null : getTyInfofromLocal(mApplication
                .getTyreIDRightRear());

        //--解析数据且添加到视图中
        parserTireDataAndShow(mRealTimeLF);
        // parserTireDataAndShow ignores null, so a wheel with neither live nor cached data keeps
        // whatever its views already show.
        parserTireDataAndShow(mRealTimeRF);
        parserTireDataAndShow(mRealTimeLR);
        parserTireDataAndShow(mRealTimeRR);

    }

    //==================基础信息初始化==============================================

    /**
     * 从本地缓存读取轮胎信息
     *
     * @param tyreid
     */
    private EventRealTimeGone getTyInfofromLocal(String tyreid) {
        // Returns null when nothing is stored under the ID or the stored string is empty;
        // otherwise it parses the JSON that saveTireData wrote.
        EventRealTimeGone realTime = null;
        // The key is the tyre ID from the application, matching the key used by saveTireData in
        // onDestroy.
        String realTimeStr = SPUtils.getString(mApplication, tyreid);
        // Skipping empty strings keeps the JSON parser from being called when the key was never
        // written.
        if (!StringUtils.isEmpty(realTimeStr)) {
            realTime = FastJsonUtils.json2Object(realTimeStr, EventRealTimeGone.class);
        }
        return realTime;
    }


    /**
     * 根据设置界面初始化的单位值 初始化单位和值
     *
     * @param pre   压力
     * @param temer 温度
     */
    private void initPreAndTemperUnit(String pre, String temer) {
        // Only the label text changes here; the numbers are converted separately by
        // initPreAndTemperValue.
        mTvPreUnitLF.setText(pre);
        mTvPreUnitLR.setText(pre);
        mTvPreUnitRF.setText(pre);
        mTvPreUnitRR.setText(pre);

        mTvTemperUnitLF.setText(temer);
        mTvTemperUnitLR.setText(temer);
        mTvTemperUnitRF.setText(temer);
        mTvTemperUnitRR.setText(temer);

    }

    /**
     * 哪个值 需要数据转换 值发生变化 界面单位发生了变化
     * 找到对应的值
     *
     * 压力：如果新和旧单位一致则不需要处理，不一致则需要类型转换
     * 温度：按新旧单位转换
     */
    private void initPreAndTemperValue(String pressNewUnit, String temperNewUnit) {
        // Converts each displayed number from the units in mPressureUnit and mTempUnit to the new
        // ones. The values are read back from the text views, so they must still be in the old
        // units when this runs.
        LogUtils.e("----单位变化---胎压---" + pressNewUnit + "----胎温----" + temperNewUnit);
        // The snapshot is taken once before any setText, so every wheel is converted from its
        // original text.
        mPreValueLFString = mTvPreValueLF.getText().toString();
        mPreValueRFString = mTvPreValueRF.getText().toString();
        mPreValueLRString = mTvPreValueLR.getText().toString();
        mPreValueRRString = mTvPreValueRR.getText().toString();
        //转换那个，哪个不用转换 【根据单位】
        if (pressNewUnit.equals("BAR")) {
            //转换不需要转换
            LogUtils.i("-----------新胎压单位BAR-------------");
            // BAR to BAR: the text is written back unchanged. For a KPA or PSI to BAR change, the
            // old text is parsed as an int and pressValueConvetFloat is given the old unit.
            if ("BAR".equals(mPressureUnit)) {
                LogUtils.i("-----------原始胎压BAR-------------");
                //一致单位统一
                mTvPreValueLF.setText(mPreValueLFString);
                mTvPreValueRF.setText(mPreValueRFString);
                mTvPreValueLR.setText(mPreValueLRString);
                mTvPreValueRR.setText(mPreValueRRString);
            } else {
                // Old unit is KPA or PSI and the new one is BAR. Each value is parsed with
                // Integer.parseInt, so this path relies on those units being shown as whole
                // numbers.
                LogUtils.i("-----------原始胎压KPA/PSI------------");
                // "---" is what changeWarnUI writes for a lost sensor. It is not a number, so
                // those wheels are skipped and keep the placeholder.
                if (!StringUtils.isEqual(mPreValueLFString,
                        "---")) {
                    mTvPreValueLF.setText(UnitConvertUtils
                            .pressValueConvetFloat(mPressureUnit,
                                    Integer.parseInt(mPreValueLFString)) + "");
                }
                if (!StringUtils.isEqual(mPreValueRFString,
                        "---")) {
                    mTvPreValueRF.setText(UnitConvertUtils
                            .pressValueConvetFloat(mPressureUnit,
                                    Integer.parseInt(mPreValueRFString)) + "");
                }

                if (!StringUtils.isEqual(mPreValueLRString,
                        "---")) {
                    mTvPreValueLR.setText(UnitConvertUtils
                            .pressValueConvetFloat(mPressureUnit,
                                    Integer.parseInt(mPreValueLRString)) + "");
                }
                if (!StringUtils.isEqual(mPreValueRRString,
                        "---")) {
                    mTvPreValueRR.setText(UnitConvertUtils
                            .pressValueConvetFloat(mPressureUnit,
                                    Integer.parseInt(mPreValueRRString)) + "");
                }

            }


        } else {//新单位类型不是BAR KPA/PSI
            //转换不需要转换
            LogUtils.i("-----------新胎压单位KPA/PSI-------------");
            // BAR to KPA or PSI: the old BAR text may have a decimal, such as the one-decimal form
            // from changeViewByTireValue, so it is parsed as a float and converted to
            // pressNewUnit.
            if ("BAR".equals(mPressureUnit)) {
                LogUtils.i("-----------原始胎压BAR-------------");

                // Same "---" skip as above. The conversion takes only the target unit, because the
                // source is known to be BAR.
                if (!StringUtils.isEqual(mPreValueLFString,
                        "---")) {
                    mTvPreValueLF.setText(UnitConvertUtils
                            .pressFloatValueConvert(pressNewUnit,
                                    Float.parseFloat(mPreValueLFString)) + "");
                }
                if (!StringUtils.isEqual(mPreValueRFString,
                        "---")) {
                    mTvPreValueRF.setText(UnitConvertUtils
                            .pressFloatValueConvert(pressNewUnit,
                                    Float.parseFloat(mPreValueRFString)) + "");
                }

                if (!StringUtils.isEqual(mPreValueLRString,
                        "---")) {
                    mTvPreValueLR.setText(UnitConvertUtils
                            .pressFloatValueConvert(pressNewUnit,
                                    Float.parseFloat(mPreValueLRString)) + "");
                }
                if (!StringUtils.isEqual(mPreValueRRString,
                        "---")) {
                    mTvPreValueRR.setText(UnitConvertUtils
                            .pressFloatValueConvert(pressNewUnit,
                                    Float.parseFloat(mPreValueRRString)) + "");
                }

            } else {
                // The other cases (KPA to PSI, PSI to KPA, or the same unit) convert integer text
                // with both the old and the new unit given to pressValueConvert.
                LogUtils.i("-----------原始胎压KPA/PSI-------------");
                // Lost-sensor placeholders are skipped here as well, so a wheel showing "---"
                // keeps it after the unit change.
                if (!StringUtils.isEqual(mPreValueLFString,
                        "---")) {
                    mTvPreValueLF.setText(UnitConvertUtils
                            .pressValueConvert(mPressureUnit, pressNewUnit,
                                    Integer.parseInt(mPreValueLFString)) + "");
                }
                if (!StringUtils.isEqual(mPreValueRFString,
                        "---")) {
                    mTvPreValueRF.setText(UnitConvertUtils
                            .pressValueConvert(mPressureUnit, pressNewUnit,
                                    Integer.parseInt(mPreValueRFString)) + "");
                }

                if (!StringUtils.isEqual(mPreValueLRString,
                        "---")) {
                    mTvPreValueLR.setText(UnitConvertUtils
                            .pressValueConvert(mPressureUnit, pressNewUnit,
                                    Integer.parseInt(mPreValueLRString)) + "");
                }
                if (!StringUtils.isEqual(mPreValueRRString,
                        "---")) {
                    mTvPreValueRR.setText(UnitConvertUtils
                            .pressValueConvert(mPressureUnit, pressNewUnit,
                                    Integer.parseInt(mPreValueRRString)) + "");
                }


            }


        }


        // Temperature always goes through tempValueConvert with both units, including when they
        // match. Each value is parsed as an int and "---" is skipped the same way.
        mTempValueLFString = mTvTemperValueLF.getText().toString();
        mTempValueRFString = mTvTemperValueRF.getText().toString();
        mTempValueLRString = mTvTemperValueLR.getText().toString();
        mTempValueRRString = mTvTemperValueRR.getText().toString();
        // The old unit comes from mTempUnit, not the label, because initPreAndTemperUnit has
        // already rewritten the labels to the new unit.
        if (!StringUtils.isEqual(mTempValueLFString,
                "---")) {
            mTvTemperValueLF.setText(UnitConvertUtils
                    .tempValueConvert(mTempUnit, temperNewUnit,
                            Integer.parseInt(mTempValueLFString)) + "");
        }

        if (!StringUtils.isEqual(mTempValueRFString,
                "---")) {
            mTvTemperValueRF.setText(UnitConvertUtils
                    .tempValueConvert(mTempUnit, temperNewUnit,
                            Integer.parseInt(mTempValueRFString)) + "");
        }
        if (!StringUtils.isEqual(mTempValueLRString,
                "---")) {
            mTvTemperValueLR.setText(UnitConvertUtils
                    .tempValueConvert(mTempUnit, temperNewUnit,
                            Integer.parseInt(mTempValueLRString)) + "");
        }
        if (!StringUtils.isEqual(mTempValueRRString,
                "---")) {
            mTvTemperValueRR.setText(UnitConvertUtils
                    .tempValueConvert(mTempUnit, temperNewUnit,
                            Integer.parseInt(mTempValueRRString)) + "");
        }


        //最后把新的单位赋值
        mPressureUnit = pressNewUnit;
        // Recording the new units last is required: the next unit change converts from these
        // fields, and setting them earlier would make the conversions above treat the old numbers
        // as already converted.
        mTempUnit = temperNewUnit;
    }

    //===================eventbus接收数据：标识+数据分析+界面刷新==================

    /*sticky 标识接收最近一次的粘性事件*/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveRealTimeEvent(EventRealTimeGone eventRealTimeGone) {
        // A sticky subscriber, so the last posted tyre event is delivered right after registration
        // in initData as well as on each new post. Null events are ignored.
        if (null == eventRealTimeGone) return;
        LogUtils.i("---实时页面---freego---接收到分析后的数据---" + eventRealTimeGone.toString());

        //解析好的数据---解析并放入到集合中
        parserTireDataAndShow(eventRealTimeGone);

    }


    /*接收器信号丢失事件-显示丢失轮的传感器异常*/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveSensorLoseEvent(EventSensorLose
            eventSensorLose) {
        //信号丢失
        if (null == eventSensorLose || eventSensorLose.getDestination()
                != 1) return;
        // Only events whose destination is 1 reach here; the others are returned above and change
        // nothing on this screen.
        LogUtils.i("---实时页面---freego---接收器信号丢失---" + eventSensorLose.toString());
        // Uses the EventSensorLose overload of changeWarnUI, which marks lost wheels with "---"
        // instead of drawing values.
        changeWarnUI(eventSensorLose);

    }

    /*{
    "method": "unitChange",
    "preunit": "BAR",     压力新单位
    "tempunit": "°C"       温度新单位
} * @param eventUnitChange
 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUnitChangeEvent(EventUnitChange eventUnitChange) {
        // Not sticky, so only unit changes posted while this fragment is registered are applied. A
        // change made earlier is picked up through the application units in onResumeLoadData.
        if (null == eventUnitChange) return;

        // The event carries the new pressure and temperature units, as in the JSON sample above,
        // which replace the current ones.
        LogUtils.e("---实时页面-----接收到展示单位变化------"
                + eventUnitChange.toString());
        // Labels and values are converted together, so the screen never shows a unit that does not
        // match its number.
        initTirerUnitValue(eventUnitChange.getPreunit(), eventUnitChange.getTempunit());

    }

    /**
     * The labels are set before the values, but initPreAndTemperValue does not read the labels, so
     * it converts from the units held in fields and updates them last.
     */
    private void initTirerUnitValue(String newPreunit, String newTempunit) {
        //单位
        initPreAndTemperUnit(newPreunit, newTempunit);
        //值除去单位获得
        //判断那个胎需要单位转换（单位相同）
        initPreAndTemperValue(newPreunit, newTempunit);
    }


    /**
     * 解析数据并展示到界面上
     *
     * @param eventRealTimeGone
     */
    private void parserTireDataAndShow(EventRealTimeGone eventRealTimeGone) {
        // Null input, such as a wheel with no cached data on resume, is ignored. Otherwise the
        // wheel is drawn first and then the event is stored for its location.
        if (null != eventRealTimeGone) {
            //异常状态放在了WarnFlag中
            changeViewByTireValue(eventRealTimeGone.getLocation(),
                    eventRealTimeGone.getWarnFlag(), eventRealTimeGone.isWarnPress(),
                    eventRealTimeGone.getPressure(), eventRealTimeGone.isWarnFast(),
                    eventRealTimeGone.getTemper(), eventRealTimeGone.isWarnTemp(),
                    eventRealTimeGone.isWarnElec());

            // Locations outside 0 to 3 are not stored. changeViewByTireValue has already failed on
            // such values, because its lists hold four entries.
            switch (eventRealTimeGone.getLocation()) {
                case 0:
                    mEventRealTimeGoneLF = eventRealTimeGone;
                    break;
                case 1:
                    mEventRealTimeGoneRF = eventRealTimeGone;
                    break;
                case 2:
                    mEventRealTimeGoneLR = eventRealTimeGone;
                    break;
                case 3:
                    mEventRealTimeGoneRR = eventRealTimeGone;
                    break;
            }
        }

    }

    /**
     * 改变Ui显示 根据轮胎的轮位、
     *
     * @param tyreLocalIndex 轮位。一路分发的数据需要根据轮位保存数据
     * @param warnFlag       总报警标识0x00 正常 0x01 胎压过高 0x02 胎压超低
     *                       0x03 胎压过低 0x04 胎温过高 0x05 发射器电量低 0x06快速泄气
     * @param warnPress      压力异常 true异常
     * @param pressure       压力值
     * @param warnFast       快速泄气
     * @param temper         胎温
     * @param warnTemp       胎温异常
     * @param warnElec       电量异常
     */
    private void changeViewByTireValue(int tyreLocalIndex, int warnFlag,
                                       boolean warnPress, int pressure, boolean warnFast,
                                       int temper, boolean warnTemp, boolean warnElec) {
        // Draws one wheel: its values in the current units, the colours for each alarm, the
        // battery icon and the tyre images, and then the banner. tyreLocalIndex must be 0 to 3 to
        // match the list order LF, RF, LR, RR.
        LogUtils.d("---轮---" + tyreLocalIndex + "---warnFlag---" + warnFlag + "---warnPress---" + warnPress
                + "---pressure---" + pressure + "--warnFast--" + warnFast
                + "--temper--" + temper + "--warnTemp--" + warnTemp + "--warnElec--" + warnElec);

        // Units are read fresh from the application rather than from mPressureUnit and mTempUnit,
        // so values are always formatted in the latest chosen units.
        String pressureUnit = mApplication.getPressureUnit();
        String tempUnit = mApplication.getTempUnit();
        String pressValue;
        String temperValue;


        // The lists are rebuilt on each call, so this method works even if onStartLoadData has not
        // run yet, for example when a sticky event arrives straight after registration.
        initViewList();
        //根据location找到集合的位置（目前是这样简单）
        TextView tvPress = mTvPreValueList.get(tyreLocalIndex);
        // Every view for the wheel comes from the same index. For example, location 2 picks the
        // left-rear value, unit, battery, tyre and background views.
        TextView tvPressUnit = mTvPreUintList.get(tyreLocalIndex);
        TextView tvTemper = mTvTemperValueList.get(tyreLocalIndex);
        TextView tvTemperUnit = mTvTemperUnitList.get(tyreLocalIndex);
        ImageView ivBattery = mIvBatteryList.get(tyreLocalIndex);
        ImageView ivTyre = mIvTyreList.get(tyreLocalIndex);
        LinearLayout llTyre = mLlTyreList.get(tyreLocalIndex);

        // The incoming pressure is treated as kPa. BAR converts it and keeps one decimal place,
        // PSI converts it, and any other unit shows the raw number.
        if ("BAR".equals(pressureUnit)) {
            pressValue = StringUtils.retainDecimal(UnitConvertUtils
                    .kpa2Bar(pressure), 1);//一位小数
        } else if ("PSI".equals(pressureUnit)) {
            pressValue = String.valueOf(UnitConvertUtils.kpa2Psi
                    (pressure));
        } else {
            pressValue = String.valueOf(pressure);
        }

        // The incoming temperature is treated as °C. Any unit other than exactly "°C" is shown
        // through c2F.
        if ("°C".equals(tempUnit)) {
            temperValue = String.valueOf(temper);
        } else {
            temperValue = "" + String.valueOf(UnitConvertUtils.c2F(temper));
        }

        //胎压或胎压快速泄漏--红色
        if (warnPress) {
            //当前界面
            tvPress.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_warn));
            // The value and its unit label always share a colour, so a pressure alarm turns both
            // red.
            tvPressUnit.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_warn));

        } else
            //正常--白色
        {
            // The normal colour is set first, so clearing warnPress resets a colour left over from
            // an earlier alarm.
            tvPress.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_normal));
            tvPressUnit.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_normal));

        }

        // This runs after the warnPress branch, so a fast leak forces the alarm colour even when
        // warnPress is false.
        if (warnFast) {
            tvPress.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_warn));
            tvPressUnit.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_warn));
        }

        //胎温
        if (warnTemp) {
            // Temperature colour depends only on warnTemp and is reset on every call.
            tvTemper.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_warn));
            tvTemperUnit.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_warn));
        } else {
            tvTemper.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_normal));
            tvTemperUnit.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_normal));
        }


        //电量图标
        if (warnElec) {
            //电量低，设置为25%
            ivBattery.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sensor_electric_percent_twenty_five));
        } else {
            //电量高，显示电
            ivBattery.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sensor_electric_percent_full));
        }

        // The text is written after the colours, so a wheel that showed "---" after a sensor loss
        // gets a number again with fresh colours.
        tvPress.setText(pressValue);
        tvTemper.setText(temperValue);


        // Any positive flag counts as an alarm for the images, whichever value from 1 to 6 it is.
        // A flag of 0 or less restores the normal images.
        if (warnFlag > 0) {
            // 当前轮报警，由于数据一般为1、2....
            //底图
            ivTyre.setImageDrawable(getResources().getDrawable(R.mipmap.icon_tyre_pressure_error));//轮胎view变化
            // This resets the background that a sensor loss set to the error image, so the next
            // data event for that wheel clears it.
            llTyre.setBackground(getResources().getDrawable(R.mipmap.back_tire_pressure_error));//圆形背景
        } else {//没有报警
            ivTyre.setImageDrawable(getResources().getDrawable(R.mipmap.icon_tyre_pressure_normal));//轮胎view变化
            llTyre.setBackground(getResources().getDrawable(R.mipmap.back_tire_pressure_normal));//圆形背景

        }


        //------换UI显示-----
        changeWarnUI(tyreLocalIndex, warnFlag);


    }

    /*刷新丢失轮的ui*/
    private void changeWarnUI(EventSensorLose eventSensorLose) {

        // Each lost wheel gets "---" in its value texts and the error background. Its unit labels,
        // tyre image and stored warnFlag are left unchanged.
        LogUtils.e("---sensorfail---" + eventSensorLose.toString());

        // "正常" works as a sentinel: the banner is changed only if at least one wheel replaced it
        // below.
        String warnMessage = "正常";
        // The checks run in the order LF, RF, LR, RR and each one overwrites warnMessage. If LF
        // and RR are both lost, the banner shows the right-rear message.
        if (eventSensorLose.isSensorLF()) {
            //显示异常
            mTvPreValueList.get(0).setText("---");
            mTvTemperValueList.get(0).setText("---");
            //圆形背景
            mLlTyreList.get(0).setBackground
                    (getResources().getDrawable(R.mipmap.back_tire_pressure_error));
            warnMessage = "左前轮讯号异常";
        }
        // Index 1 is the right-front wheel, following the list order set in initViewList.
        if (eventSensorLose.isSensorRF()) {
            //显示异常
            mTvPreValueList.get(1).setText("---");
            mTvTemperValueList.get(1).setText("---");
            //圆形背景
            mLlTyreList.get(1).setBackground
                    (getResources().getDrawable(R.mipmap.back_tire_pressure_error));
            warnMessage = "右前轮讯号异常";
        }
        // Index 2 is the left-rear wheel.
        if (eventSensorLose.isSensorLR()) {
            //显示异常
            mTvPreValueList.get(2).setText("---");
            mTvTemperValueList.get(2).setText("---");
            //圆形背景
            mLlTyreList.get(2).setBackground
                    (getResources().getDrawable(R.mipmap.back_tire_pressure_error));
            warnMessage = "左后轮讯号异常";
        }
        // Index 3 is the right-rear wheel, and it is checked last, so its message wins when
        // several wheels are lost.
        if (eventSensorLose.isSensorRR()) {
            //显示异常
            mTvPreValueList.get(3).setText("---");
            mTvTemperValueList.get(3).setText("---");
            //圆形背景
            mLlTyreList.get(3).setBackground
                    (getResources().getDrawable(R.mipmap.back_tire_pressure_error));
            warnMessage = "右后轮讯号异常";
        }


        // 上面的 WARN是不是正常由最后一个来决定
        if (!warnMessage.equals("正常")) {
            // With no lost wheel the banner is left as it was; it is never hidden from here.
            mTvWarn.setText(warnMessage);
            mIvNormal.setVisibility(View.GONE);
            mLlWarnTips.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 改变头部报警提示信息信息，由于固件返回的数据为0 1 2 3 ...
     * 所以按照对应的轮位显示对应的轮位信息（同时多个报警只显示最后一个）
     *
     * @param index   标识轮位（就定为4个轮吧，后面的不管）
     * @param warnflag 标识轮位报警信息
     */
    private void changeWarnUI(int index, int warnflag) {


        // Stores the wheel's flag, then builds the banner as wheel name plus alarm text. For index
        // 2 with flag 3, the banner reads "左后轮胎压过低". The latest alarming call wins when several
        // wheels are in alarm.
        LogUtils.e("---index---" + index + "---warnflag---" + warnflag);
        String flag = "";
        String warnMessage = "正常";

        // Each flag is stored for its wheel before the message is chosen, so case 0 below sees
        // up-to-date values for all four wheels.
        switch (index) {
            case 0:
                flag = "左前轮";
                warnFlagLF = warnflag;
                break;
            case 1:
                flag = "右前轮";
                warnFlagRF = warnflag;
                break;
            case 2:
                warnFlagLR = warnflag;
                flag = "左后轮";
                break;
            case 3:
                warnFlagRR = warnflag;
                flag = "右后轮";
                break;
            default:
                flag = "所有轮";
                break;
        }

        // The values 1 to 6 map to the alarm codes listed in the changeViewByTireValue javadoc.
        switch (warnflag) {
            case 1:
                //过高
                warnMessage = "胎压过高";
                break;

            case 3:
                //过低
                warnMessage = "胎压过低";
                break;
            case 4:
                //胎温过高
                warnMessage = "胎温过高";
                break;
            case 5:
                //发射器电量过低
                warnMessage = "发射器电量低";
                break;
            case 6:
                //快速泄气
                warnMessage = "快速泄气";
                break;

            // Code 2 is listed after the others but, like them, it only sets the text.
            case 2:
                //胎压极低
                warnMessage = "胎压超低";
                break;
            //胎压正常
            case 0:
                // A wheel going back to normal hides the banner only if every stored flag is 0.
                // Otherwise the banner keeps the previous alarm text, even if it named this wheel.
                if (warnFlagLF == 0 && warnFlagLR == 0
                        && warnFlagRF == 0 && warnFlagRR == 0) {
                    mIvNormal.setVisibility(View.VISIBLE);
                    mLlWarnTips.setVisibility(View.GONE);
                }
                // Returning here skips the banner update below, so a normal reading never writes a
                // message.
                return;

        }

        //报警内容    flag 是通过warnflag
        String warnm = flag + warnMessage;
        // The banner is shown and the normal icon hidden for every non-zero flag.
        LogUtils.e("------报警内容-------" + warnm);
        mTvWarn.setText(warnm);
        mIvNormal.setVisibility(View.GONE);
        mLlWarnTips.setVisibility(View.VISIBLE);
    }


    /**
     * Persists the latest per-wheel events, then unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        // The views are no longer used here; only the stored events and the application's tyre IDs
        // are needed for saving.
        super.onDestroy();
        // Each event is saved under the same tyre-ID key that onResumeLoadData reads, and wheels
        // with no event keep their older cached value.
        saveTireData(mEventRealTimeGoneLF, mApplication.getTyreIDLeftFront());
        saveTireData(mEventRealTimeGoneRF, mApplication.getTyreIDRihgtFront());
        saveTireData(mEventRealTimeGoneLR, mApplication.getTyreIDLeftRear());
        saveTireData(mEventRealTimeGoneRR, mApplication.getTyreIDRightRear());

        // This balances the registration in initData. Without it EventBus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 保存传感器数据到本地缓存
     *
     * @param eventRealTimeGone
     * @param remoteId
     */

    private void saveTireData(EventRealTimeGone eventRealTimeGone, String remoteId) {
        // A null event writes nothing, so the previous cache for that ID is left as it was.
        if (null != eventRealTimeGone) {
            // The JSON written here is what getTyInfofromLocal parses back into an
            // EventRealTimeGone.
            String remoteDataStr = FastJsonUtils.object2Json(eventRealTimeGone);
            SPUtils.putString(mActivity, remoteId, remoteDataStr);
        }
    }


    /**
     * Builds one list per view kind in the fixed order LF, RF, LR, RR, so list index equals tyre
     * location 0 to 3. New lists are made on each call.
     */
    private void initViewList() {
        //LF->RF->LR->RR
        mLlTyreList = new ArrayList<>();
        // The order must stay the same in every list and match the location switch in
        // parserTireDataAndShow and changeWarnUI; reordering one list would draw data on the wrong
        // wheel.
        mLlTyreList.add(mLlTyreLF);
        mLlTyreList.add(mLlTyreRF);
        mLlTyreList.add(mLlTyreLR);
        mLlTyreList.add(mLlTyreRR);

        //压力值
        mTvPreValueList = new ArrayList<>();
        mTvPreValueList.add(mTvPreValueLF);
        mTvPreValueList.add(mTvPreValueRF);
        mTvPreValueList.add(mTvPreValueLR);
        mTvPreValueList.add(mTvPreValueRR);

        //压力单位
        mTvPreUintList = new ArrayList<>();
        mTvPreUintList.add(mTvPreUnitLF);
        mTvPreUintList.add(mTvPreUnitRF);
        mTvPreUintList.add(mTvPreUnitLR);
        mTvPreUintList.add(mTvPreUnitRR);

        mTvTemperValueList = new ArrayList<>();
        mTvTemperValueList.add(mTvTemperValueLF);
        mTvTemperValueList.add(mTvTemperValueRF);
        mTvTemperValueList.add(mTvTemperValueLR);
        mTvTemperValueList.add(mTvTemperValueRR);

        //胎温单位
        mTvTemperUnitList = new ArrayList<>();
        mTvTemperUnitList.add(mTvTemperUnitLF);
        mTvTemperUnitList.add(mTvTemperUnitRF);
        mTvTemperUnitList.add(mTvTemperUnitLR);
        mTvTemperUnitList.add(mTvTemperUnitRR);

        //电量
        mIvBatteryList = new ArrayList<>();
        mIvBatteryList.add(mIvBatteryLF);
        mIvBatteryList.add(mIvBatteryRF);
        mIvBatteryList.add(mIvBatteryLR);
        mIvBatteryList.add(mIvBatteryRR);

        mIvTyreList = new ArrayList<>();
        mIvTyreList.add(mIvTyreLF);
        mIvTyreList.add(mIvTyreRF);
        mIvTyreList.add(mIvTyreLR);
        mIvTyreList.add(mIvTyreRR);

    }


    /**
     * These are indexed by tyre location and filled by initViewList. They are null until it first
     * runs, and changeViewByTireValue and changeWarnUI read them.
     */
    private ArrayList<LinearLayout> mLlTyreList;
    private ArrayList<TextView> mTvPreValueList;
    private ArrayList<TextView> mTvPreUintList;
    private ArrayList<TextView> mTvTemperValueList;
    private ArrayList<TextView> mTvTemperUnitList;
    private ArrayList<ImageView> mIvBatteryList;
    private ArrayList<ImageView> mIvTyreList;

}
