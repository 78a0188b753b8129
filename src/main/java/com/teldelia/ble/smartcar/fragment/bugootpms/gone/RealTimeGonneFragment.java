/*
 * Shows live tyre pressure, temperature, battery and warning state for four wheel positions,
 * indexed 0 to 3 as left front, right front, left rear and right rear. initView binds the views
 * and font, onStartLoadData builds per-position view lists and registers for EventBus events, and
 * onResumeLoadData redraws each wheel from JSON saved in SharedPreferences. Each tyre event flows
 * through parserTireDataAndShow, changeViewByTireValue and changeWarnUI, while unit-change events
 * convert the text already on screen. onDestroy saves the latest record per position and
 * unregisters. Most view fields are static, so the static changeImageConnected acts on whatever
 * views the most recent initView bound.
 */
package com.teldelia.ble.smartcar.fragment.bugootpms.gone;

import android.graphics.Typeface;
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
import com.teldelia.ble.smartcar.activity.TyHomeActivity;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.UnitConvertUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RealTimeGonneFragment extends BaseFragment {

    private static TyHomeActivity mTyHomeActivity;
    /**
     * The units the on-screen numbers are currently expressed in. changePreAndTemperValue converts
     * from these and then overwrites them. changeViewByTireValue ignores them and reads the
     * application's units directly.
     */
    private String mTempUnit;
    private String mPressureUnit;
    private String mDeviceType;
    /**
     * Records restored from local storage in onResumeLoadData, one per wheel. Each is null when
     * nothing was saved under that tyre ID.
     */
    private EventRealTimeGone mRealTimeLF;
    private EventRealTimeGone mRealTimeRF;
    private EventRealTimeGone mRealTimeLR;
    private EventRealTimeGone mRealTimeRR;
    /**
     * Snapshots of the displayed text taken just before a unit conversion, so each conversion
     * reads the value as it was shown in the old unit.
     */
    private String mPreValueLFString;
    private String mPreValueRFString;
    private String mPreValueLRString;
    private String mPreValueRRString;
    private String mTempValueLFString;
    private String mTempValueRFString;
    private String mTempValueLRString;
    private String mTempValueRRString;
    private ImageView mIvBack;
    private ImageView mIvShare;
    /**
     * Static so the static methods changeImageConnected and recoverPreTemperValue can reach them.
     * They always point at the views of the last instance that ran initView.
     */
    private static LinearLayout mLlTyreLF;
    private static LinearLayout mLlTyreLR;
    private static LinearLayout mLlTyreRF;
    private static LinearLayout mLlTyreRR;
    private static ImageView mIvIsConnected;
    private static ImageView mIvNormal;
    private TextView mTvWarn;
    private static LinearLayout mLlWarnTips;
    private static TextView mTvPreUnitLF;
    private static TextView mTvTemperUnitLF;
    private static TextView mTvPreUnitRF;
    private static TextView mTvTemperUnitRF;
    private static TextView mTvPreUnitLR;
    private static TextView mTvTemperUnitLR;
    private static TextView mTvPreUnitRR;
    private static TextView mTvTemperUnitRR;
    private static TextView mTvPreValueLF;
    private static TextView mTvTemperValueLF;
    private static TextView mTvPreValueRF;
    private static TextView mTvTemperValueRF;
    private static TextView mTvPreValueLR;
    private static TextView mTvTemperValueLR;
    private static TextView mTvPreValueRR;
    private static TextView mTvTemperValueRR;
    private static ImageView mIvBatteryLF;
    private static ImageView mIvBatteryRF;
    private static ImageView mIvBatteryLR;
    private static ImageView mIvBatteryRR;
    private static ImageView mIvTyreLF;
    private static ImageView mIvTyreRF;
    private static ImageView mIvTyreLR;
    private static ImageView mIvTyreRR;
    /**
     * Each list holds four views in the order LF, RF, LR, RR, so a record's location value (0 to
     * 3) indexes straight into every list.
     */
    private ArrayList<LinearLayout> mLlTyreList;
    private ArrayList<TextView> mTvPreValueList;
    private ArrayList<TextView> mTvPreUintList;
    private ArrayList<TextView> mTvTemperValueList;
    private ArrayList<TextView> mTvTemperUnitList;
    private ArrayList<ImageView> mIvBatteryList;
    private ArrayList<ImageView> mIvTyreList;
    /**
     * The most recent record drawn for each position, whether it came from an event or from
     * storage. onDestroy persists these.
     */
    private EventRealTimeGone mEventRealTimeGoneLF;
    private EventRealTimeGone mEventRealTimeGoneLR;
    private EventRealTimeGone mEventRealTimeGoneRF;
    private EventRealTimeGone mEventRealTimeGoneRR;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_real_time_gone;
    }

    @Override
    protected void initView() {
        mIvBack = (ImageView) mRootView.findViewById(R.id.iv_left);
        mIvShare = (ImageView) mRootView.findViewById(R.id.iv_share);
        mIvIsConnected = (ImageView) mRootView.findViewById(R.id.iv_isConnect);
        mIvNormal = (ImageView) mRootView.findViewById(R.id.iv_normal);
        mLlWarnTips = (LinearLayout) mRootView.findViewById(R.id.ll_warn_tip);
        mTvWarn = (TextView) mRootView.findViewById(R.id.tv_tire_pressure_error);
        mLlTyreLF = (LinearLayout) mRootView.findViewById(R.id.ll_tyre_lf);
        mLlTyreRF = (LinearLayout) mRootView.findViewById(R.id.ll_tyre_rf);
        mLlTyreLR = (LinearLayout) mRootView.findViewById(R.id.ll_tyre_lr);
        mLlTyreRR = (LinearLayout) mRootView.findViewById(R.id.ll_tyre_rr);
        mTvPreValueLF = (TextView) mRootView.findViewById(R.id.tv_press_value_lf);
        mTvTemperValueLF = (TextView) mRootView.findViewById(R.id.tv_temper_value_lf);
        mTvPreValueRF = (TextView) mRootView.findViewById(R.id.tv_press_value_rf);
        mTvTemperValueRF = (TextView) mRootView.findViewById(R.id.tv_temper_value_rf);
        mTvPreValueLR = (TextView) mRootView.findViewById(R.id.tv_press_value_lr);
        mTvTemperValueLR = (TextView) mRootView.findViewById(R.id.tv_temper_value_lr);
        mTvPreValueRR = (TextView) mRootView.findViewById(R.id.tv_press_value_rr);
        mTvTemperValueRR = (TextView) mRootView.findViewById(R.id.tv_temper_value_rr);
        mTvPreUnitLF = (TextView) mRootView.findViewById(R.id.tv_press_unit_lf);
        mTvTemperUnitLF = (TextView) mRootView.findViewById(R.id.tv_temper_unit_lf);
        mTvPreUnitRF = (TextView) mRootView.findViewById(R.id.tv_press_unit_rf);
        mTvTemperUnitRF = (TextView) mRootView.findViewById(R.id.tv_temper_unit_rf);
        mTvPreUnitLR = (TextView) mRootView.findViewById(R.id.tv_press_unit_lr);
        mTvTemperUnitLR = (TextView) mRootView.findViewById(R.id.tv_temper_unit_lr);
        mTvPreUnitRR = (TextView) mRootView.findViewById(R.id.tv_press_unit_rr);
        mTvTemperUnitRR = (TextView) mRootView.findViewById(R.id.tv_temper_unit_rr);
        mIvBatteryLF = (ImageView) mRootView.findViewById(R.id.iv_battery_lf);
        mIvBatteryRF = (ImageView) mRootView.findViewById(R.id.iv_battery_rf);
        mIvBatteryLR = (ImageView) mRootView.findViewById(R.id.iv_battery_lr);
        mIvBatteryRR = (ImageView) mRootView.findViewById(R.id.iv_battery_rr);
        mIvTyreLF = (ImageView) mRootView.findViewById(R.id.iv_tyre_lf);
        mIvTyreRF = (ImageView) mRootView.findViewById(R.id.iv_tyre_rf);
        mIvTyreLR = (ImageView) mRootView.findViewById(R.id.iv_tyre_lr);
        mIvTyreRR = (ImageView) mRootView.findViewById(R.id.iv_tyre_rr);

        // The font is loaded from assets on every initView. It is applied only to the value and
        // unit text views, not to the warning text.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DS-DIGIB.TTF");
        mTvPreUnitLF.setTypeface(typeface);
        mTvPreUnitLR.setTypeface(typeface);
        mTvPreUnitRF.setTypeface(typeface);
        mTvPreUnitRR.setTypeface(typeface);
        mTvTemperUnitLF.setTypeface(typeface);
        mTvTemperUnitLR.setTypeface(typeface);
        mTvTemperUnitRF.setTypeface(typeface);
        mTvTemperUnitRR.setTypeface(typeface);
        mTvPreValueLF.setTypeface(typeface);
        mTvTemperValueLF.setTypeface(typeface);
        mTvPreValueLR.setTypeface(typeface);
        mTvTemperValueLR.setTypeface(typeface);
        mTvPreValueRR.setTypeface(typeface);
        mTvTemperValueRR.setTypeface(typeface);
        mTvPreValueRF.setTypeface(typeface);
        mTvTemperValueRF.setTypeface(typeface);
    }

    @Override
    protected void onStartLoadData() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        mTyHomeActivity = (TyHomeActivity) getActivity();
        // The lists must exist before registering, because registering a sticky subscriber
        // immediately replays earlier sticky events, and changeWarnUI(EventSensorLose) reads these
        // lists directly.
        initViewList();
        // EventBus throws if the same subscriber registers twice, so a repeated onStartLoadData is
        // guarded here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The order added here defines the location mapping used by parserTireDataAndShow and
     * changeWarnUI. Changing it would draw data on the wrong wheel.
     */
    private void initViewList() {
        mLlTyreList = new ArrayList<>();
        mLlTyreList.add(mLlTyreLF);
        mLlTyreList.add(mLlTyreRF);
        mLlTyreList.add(mLlTyreLR);
        mLlTyreList.add(mLlTyreRR);

        mTvPreValueList = new ArrayList<>();
        mTvPreValueList.add(mTvPreValueLF);
        mTvPreValueList.add(mTvPreValueRF);
        mTvPreValueList.add(mTvPreValueLR);
        mTvPreValueList.add(mTvPreValueRR);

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

        mTvTemperUnitList = new ArrayList<>();
        mTvTemperUnitList.add(mTvTemperUnitLF);
        mTvTemperUnitList.add(mTvTemperUnitRF);
        mTvTemperUnitList.add(mTvTemperUnitLR);
        mTvTemperUnitList.add(mTvTemperUnitRR);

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
     * Unboxing a null Boolean throws NullPointerException. The method also needs initView to have
     * run, or the static views are still null.
     */
    public static void changeImageConnected(Boolean connected) {
        if (connected) {
            mIvIsConnected.setVisibility(View.VISIBLE);
        } else {
            mIvIsConnected.setVisibility(View.GONE);
            // On disconnect the icon is hidden and all eight readings fall back to the
            // placeholder. Colours, backgrounds and the banner stay as they were.
            recoverPreTemperValue();
        }
    }

    /**
     * Static so the static changeImageConnected can clear the readings without a fragment
     * instance.
     */
    private static void recoverPreTemperValue() {
        mTvPreValueLF.setText("---");
        mTvTemperValueLF.setText("---");

        mTvPreValueLR.setText("---");
        mTvTemperValueLR.setText("---");

        mTvPreValueRF.setText("---");
        mTvTemperValueRF.setText("---");

        mTvPreValueRR.setText("---");
        mTvTemperValueRR.setText("---");
    }

    @Override
    protected void onResumeLoadData() {
        super.onResumeLoadData();
        // Only connection state 2 shows the connected icon; any other value hides it.
        if (mApplication.getConnectState() == 2) {
            mIvIsConnected.setVisibility(View.VISIBLE);
        } else {
            mIvIsConnected.setVisibility(View.GONE);
        }

        // These fields become the baseline "old" units for the next unit-change conversion, so
        // they must match the units the redraw below uses.
        mTempUnit = mApplication.getTempUnit();
        mPressureUnit = mApplication.getPressureUnit();
        initPreAndTemperUnit(mPressureUnit, mTempUnit);
        mDeviceType = TyHomeActivity.getDeviceType();

        // Each wheel is redrawn from its last saved record. Null records are skipped inside
        // parserTireDataAndShow, so those wheels keep whatever text they had.
        mRealTimeLF = getTyInfofromLocal(mApplication.getTyreIDLeftFront());
        mRealTimeRF = getTyInfofromLocal(mApplication.getTyreIDRihgtFront());
        mRealTimeLR = getTyInfofromLocal(mApplication.getTyreIDLeftRear());
        mRealTimeRR = getTyInfofromLocal(mApplication.getTyreIDRightRear());
        parserTireDataAndShow(mRealTimeLF);
        parserTireDataAndShow(mRealTimeRF);
        parserTireDataAndShow(mRealTimeLR);
        parserTireDataAndShow(mRealTimeRR);
    }

    /**
     * The tyre ID is the SharedPreferences key, the same key saveTireData writes. An empty or
     * missing string returns null rather than parsing.
     */
    private EventRealTimeGone getTyInfofromLocal(String tyreId) {
        String json = SPUtils.getString(mApplication,tyreId);
        LogUtils.e("-----存储数据信息-----" + json);
        if (!StringUtils.isEmpty(json)) {
            return FastJsonUtils.json2Object(json,EventRealTimeGone.class);
        }
        return null;
    }

    /**
     * Only the labels change here. The numbers next to them are converted separately, in
     * changePreAndTemperValue.
     */
    private void initPreAndTemperUnit(String pressureUnit,String tempUnit) {
        mTvPreUnitLF.setText(pressureUnit);
        mTvPreUnitLR.setText(pressureUnit);
        mTvPreUnitRF.setText(pressureUnit);
        mTvPreUnitRR.setText(pressureUnit);
        mTvTemperUnitLF.setText(tempUnit);
        mTvTemperUnitLR.setText(tempUnit);
        mTvTemperUnitRF.setText(tempUnit);
        mTvTemperUnitRR.setText(tempUnit);
    }

    private void initPreAndTemperValue() {
        mTvPreValueLF.setText("---");
        mTvPreValueRF.setText("---");
        mTvPreValueLR.setText("---");
        mTvPreValueRR.setText("---");
        mTvTemperValueLF.setText("---");
        mTvTemperValueRF.setText("---");
        mTvTemperValueLR.setText("---");
        mTvTemperValueRR.setText("---");
    }

    /**
     * Sticky and on the main thread, so the last posted reading is delivered right at registration
     * and views are touched only on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onReceiveRealTimeEvent(EventRealTimeGone mEventRealTimeGone) {
        if (mEventRealTimeGone == null){
            return;
        }
        LogUtils.i("---实时页面---G1---接收到分析后的数据---" + mEventRealTimeGone.toString());
        parserTireDataAndShow(mEventRealTimeGone);
    }

    /**
     * Events with any destination other than 1 are ignored. The sticky flag replays the last loss
     * event on registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onReceiveSensorLoseEvent(EventSensorLose mEventSensorLose) {
        if (mEventSensorLose == null || mEventSensorLose.getDestination() != 1){
            return;
        }
        LogUtils.i("---实时页面---freego---接收器信号丢失---" + mEventSensorLose.toString());
        changeWarnUI(mEventSensorLose);
    }

    /**
     * Not sticky, so a unit change posted while the fragment was unregistered is not replayed;
     * onResumeLoadData rereads the units instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUnitChangeEvent(EventUnitChange mEventUnitChange) {
        if (mEventUnitChange == null) {
            return;
        }
        LogUtils.e("---实时页面-----接收到展示单位变化------" + mEventUnitChange.toString());
        initTirerUnitValue(mEventUnitChange.getPreunit(), mEventUnitChange.getTempunit());
    }

    /**
     * Labels are set first, then the values are converted from the old field units to the new
     * ones.
     */
    private void initTirerUnitValue(String preunit, String tempunit) {
        initPreAndTemperUnit(preunit, tempunit);
        changePreAndTemperValue(preunit, tempunit);
    }

    /**
     * Reads the numbers back from the screen and converts them in place, so the text must be in
     * the units held by mPressureUnit and mTempUnit. Placeholder text is skipped.
     */
    private void changePreAndTemperValue(String newPreunit,String newTempunit) {
        LogUtils.e("----单位变化---胎压---" + newPreunit + "----胎温----" + newTempunit);
        mPreValueLFString = mTvPreValueLF.getText().toString();
        mPreValueRFString = mTvPreValueRF.getText().toString();
        mPreValueLRString = mTvPreValueLR.getText().toString();
        mPreValueRRString = mTvPreValueRR.getText().toString();

        // There are four cases. BAR to BAR rewrites the same text. Non-BAR to BAR parses integers
        // with the old unit. BAR to non-BAR parses floats with the new unit. Non-BAR to non-BAR
        // converts integers between the old and new units.
        if (newPreunit.equals("BAR")) {
            LogUtils.i("-----------新胎压单位BAR-------------");
            if ("BAR".equals(mPressureUnit)) {
                LogUtils.i("-----------原始胎压BAR-------------");
                mTvPreValueLF.setText(mPreValueLFString);
                mTvPreValueRF.setText(mPreValueRFString);
                mTvPreValueLR.setText(mPreValueLRString);
                mTvPreValueRR.setText(mPreValueRRString);
            } else {
                LogUtils.i("-----------原始胎压KPA/PSI------------");
                // Integer.parseInt throws NumberFormatException on text with a decimal point. This
                // path therefore relies on non-BAR pressures being shown as whole numbers.
                if (!StringUtils.isEqual(mPreValueLFString, "---")) {
                    mTvPreValueLF.setText(UnitConvertUtils.pressValueConvetFloat(mPressureUnit, Integer.parseInt(mPreValueLFString)) + "");
                }
                if (!StringUtils.isEqual(mPreValueRFString, "---")) {
                    mTvPreValueRF.setText(UnitConvertUtils.pressValueConvetFloat(mPressureUnit, Integer.parseInt(mPreValueRFString)) + "");
                }
                if (!StringUtils.isEqual(mPreValueLRString, "---")) {
                    mTvPreValueLR.setText(UnitConvertUtils.pressValueConvetFloat(mPressureUnit, Integer.parseInt(mPreValueLRString)) + "");
                }
                if (!StringUtils.isEqual(mPreValueRRString, "---")) {
                    mTvPreValueRR.setText(UnitConvertUtils.pressValueConvetFloat(mPressureUnit, Integer.parseInt(mPreValueRRString)) + "");
                }
            }
        } else {
            LogUtils.i("-----------新胎压单位KPA/PSI-------------");
            if ("BAR".equals(mPressureUnit)) {
                LogUtils.i("-----------原始胎压BAR-------------");
                // BAR text carries one decimal place (see changeViewByTireValue), which is why
                // this branch parses with Float.parseFloat.
                if (!StringUtils.isEqual(mPreValueLFString, "---")) {
                    mTvPreValueLF.setText(UnitConvertUtils.pressFloatValueConvert(newPreunit, Float.parseFloat(mPreValueLFString)) + "");
                }
                if (!StringUtils.isEqual(mPreValueRFString, "---")) {
                    mTvPreValueRF.setText(UnitConvertUtils.pressFloatValueConvert(newPreunit, Float.parseFloat(mPreValueRFString)) + "");
                }
                if (!StringUtils.isEqual(mPreValueLRString, "---")) {
                    mTvPreValueLR.setText(UnitConvertUtils.pressFloatValueConvert(newPreunit, Float.parseFloat(mPreValueLRString)) + "");
                }
                if (!StringUtils.isEqual(mPreValueRRString, "---")) {
                    mTvPreValueRR.setText(UnitConvertUtils.pressFloatValueConvert(newPreunit, Float.parseFloat(mPreValueRRString)) + "");
                }
            } else {
                LogUtils.i("-----------原始胎压KPA/PSI-------------");
                if (!StringUtils.isEqual(mPreValueLFString, "---")) {
                    mTvPreValueLF.setText(UnitConvertUtils.pressValueConvert(this.mPressureUnit,newPreunit, Integer.parseInt(mPreValueLFString)) + "");
                }
                if (!StringUtils.isEqual(mPreValueRFString, "---")) {
                    mTvPreValueRF.setText(UnitConvertUtils.pressValueConvert(this.mPressureUnit,newPreunit, Integer.parseInt(mPreValueRFString)) + "");
                }
                if (!StringUtils.isEqual(mPreValueLRString, "---")) {
                    mTvPreValueLR.setText(UnitConvertUtils.pressValueConvert(this.mPressureUnit,newPreunit, Integer.parseInt(mPreValueLRString)) + "");
                }
                if (!StringUtils.isEqual(mPreValueRRString, "---")) {
                    mTvPreValueRR.setText(UnitConvertUtils.pressValueConvert(this.mPressureUnit,newPreunit, Integer.parseInt(mPreValueRRString)) + "");
                }
            }
        }

        // Temperatures are converted the same way, using the integer parse and the old-to-new unit
        // pair, for every cell that is not a placeholder.
        mTempValueLFString = mTvTemperValueLF.getText().toString();
        mTempValueRFString = mTvTemperValueRF.getText().toString();
        mTempValueLRString = mTvTemperValueLR.getText().toString();
        mTempValueRRString = mTvTemperValueRR.getText().toString();

        if (!StringUtils.isEqual(mTempValueLFString, "---")) {
            mTvTemperValueLF.setText(UnitConvertUtils.tempValueConvert(this.mTempUnit, newTempunit, Integer.parseInt(mTempValueLFString)) + "");
        }
        if (!StringUtils.isEqual(mTempValueRFString, "---")) {
            mTvTemperValueRF.setText(UnitConvertUtils.tempValueConvert(this.mTempUnit, newTempunit, Integer.parseInt(mTempValueRFString)) + "");
        }
        if (!StringUtils.isEqual(mTempValueLRString, "---")) {
            mTvTemperValueLR.setText(UnitConvertUtils.tempValueConvert(this.mTempUnit, newTempunit, Integer.parseInt(mTempValueLRString)) + "");
        }
        if (!StringUtils.isEqual(mTempValueRRString, "---")) {
            mTvTemperValueRR.setText(UnitConvertUtils.tempValueConvert(this.mTempUnit, newTempunit, Integer.parseInt(mTempValueRRString)) + "");
        }

        // The fields are updated only after every cell has been converted. A later change then
        // converts from these units, and a conversion done twice would corrupt the values.
        this.mPressureUnit = newPreunit;
        this.mTempUnit = newTempunit;
    }

    //根据不同的slot索引拿到控件，并给控件赋值
    private void parserTireDataAndShow(EventRealTimeGone mEventRealTimeGone) {
        // Null records are ignored. A location outside 0 to 3 makes the list lookups in
        // changeViewByTireValue throw before the switch below runs.
        if (mEventRealTimeGone != null){
            changeViewByTireValue(mEventRealTimeGone.getLocation(),
                    mEventRealTimeGone.getWarnFlag(),mEventRealTimeGone.isWarnPress()
                    ,mEventRealTimeGone.getPressure(),mEventRealTimeGone.isWarnFast()
                    ,mEventRealTimeGone.getTemper(),mEventRealTimeGone.isWarnTemp()
                    ,mEventRealTimeGone.isWarnElec());
            // The record is kept per location so onDestroy can save the latest one for each wheel.
            switch (mEventRealTimeGone.getLocation()) {
                case 0:
                    mEventRealTimeGoneLF = mEventRealTimeGone;
                    break;
                case 1:
                    mEventRealTimeGoneRF = mEventRealTimeGone;
                    break;
                case 2:
                    mEventRealTimeGoneLR = mEventRealTimeGone;
                    break;
                case 3:
                    mEventRealTimeGoneRR = mEventRealTimeGone;
                    break;
            }
        }
    }

    /**
     * The pressure argument is treated as kPa and the temperature as Celsius. Both are converted
     * to the application's current units before display. For example, location 2 selects the left
     * rear views, because the lists are ordered LF, RF, LR, RR.
     */
    private void changeViewByTireValue(int location,int warnFlag,boolean warnPress,int pressure,boolean warnFast,int temper,boolean warnTemp,boolean warnElec) {
        LogUtils.d("---轮---" + location + "---warnFlag---" + warnFlag + "---warnPress---" +
                warnPress + "---pressure---" + pressure + "---warnFast---" + warnFast +
                "---temper---" + temper + "---warnTemp---" + warnTemp + "---warnElec---"+warnElec);
        // Units come from the application each call, not from mPressureUnit or mTempUnit, so
        // incoming readings always follow the stored preference.
        String preUnit = mApplication.getPressureUnit();
        String tempUnit = mApplication.getTempUnit();

        // The lists are rebuilt from the static view fields on every call, so they always reflect
        // the views bound by the latest initView.
        initViewList();
        TextView mTvPreValue = mTvPreValueList.get(location);
        TextView mTvPreUnit = mTvPreUintList.get(location);
        TextView mTvTemperValue = mTvTemperValueList.get(location);
        TextView mTvTemperUnit = mTvTemperUnitList.get(location);
        ImageView mIvBattery = mIvBatteryList.get(location);
        ImageView mIvTyre = mIvTyreList.get(location);
        LinearLayout mLlTyre = mLlTyreList.get(location);
        String pressure2 = "";
        String temper2 = "";
        // "BAR" gives one decimal place, "PSI" uses kpa2Psi, and any other unit string shows the
        // raw kPa value.
        if ("BAR".equals(preUnit)) {
            pressure2 = StringUtils.retainDecimal(UnitConvertUtils.kpa2Bar(pressure),1);
        } else if ("PSI".equals(preUnit)) {
            pressure2 = String.valueOf(UnitConvertUtils.kpa2Psi(pressure));
        } else {
            pressure2 = String.valueOf(pressure);
        }
        // Only the exact degree-Celsius string keeps the raw value. Every other unit goes through
        // c2F.
        if ("\u00b0C".equals(tempUnit)) {
            temper2 = String.valueOf(temper);
        } else {
            temper2 = String.valueOf(UnitConvertUtils.c2F(temper));
        }

        // warnPress sets either the warning or the normal colour, and warnFast can only switch it
        // to the warning colour afterwards. Either flag therefore turns the pressure text red,
        // while neither leaves it normal.
        if (warnPress){
            mTvPreValue.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_warn));
            mTvPreUnit.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_warn));
        }else {
            mTvPreValue.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_normal));
            mTvPreUnit.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_normal));
        }
        if (warnFast){
            mTvPreValue.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_warn));
            mTvPreUnit.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_warn));
        }
        if (warnTemp){
            mTvTemperValue.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_warn));
            mTvTemperUnit.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_warn));
        }else {
            mTvTemperValue.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_normal));
            mTvTemperUnit.setTextColor(getResources().getColor(R.color.text_color_tire_pressure_normal));
        }
        // The battery shows one of two icons: the low-level icon when warnElec is set, otherwise
        // the full icon.
        if (warnElec){
            mIvBattery.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sensor_electric_percent_twenty_five));
        }else {
            mIvBattery.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sensor_electric_percent_full));
        }
        mTvPreValue.setText(pressure2);
        mTvTemperValue.setText(temper2);

        // Any positive warnFlag switches this wheel to the error icon and background. Zero or
        // negative values restore the normal look.
        if (warnFlag > 0) {
            mIvTyre.setImageDrawable(getResources().getDrawable(R.mipmap.icon_tyre_pressure_error));
            mLlTyre.setBackground(getResources().getDrawable(R.mipmap.back_tire_pressure_error));
        } else {
            mIvTyre.setImageDrawable(getResources().getDrawable(R.mipmap.icon_tyre_pressure_normal));
            mLlTyre.setBackground(getResources().getDrawable(R.mipmap.back_tire_pressure_normal));
        }

        // The banner update runs after the wheel view, using the same location and flag.
        changeWarnUI(location,warnFlag);
    }

    /**
     * Each lost sensor has its readings set to the placeholder and gets the error background. The
     * tip text is overwritten in LF, RF, LR, RR order, so when both LF and RR are lost the banner
     * names the right rear.
     */
    private void changeWarnUI(EventSensorLose mEventSensorLose) {
        LogUtils.e("---sensorfail---" + mEventSensorLose.toString());
        String warnTip = "正常";

        if (mEventSensorLose.isSensorLF()){
            mTvPreValueList.get(0).setText("---");
            mTvTemperValueList.get(0).setText("---");
            mLlTyreList.get(0).setBackground(getResources().getDrawable(R.mipmap.back_tire_pressure_error));
            warnTip = "左前轮讯号异常";
        }
        if (mEventSensorLose.isSensorRF()){
            mTvPreValueList.get(1).setText("---");
            mTvTemperValueList.get(1).setText("---");
            mLlTyreList.get(1).setBackground(getResources().getDrawable(R.mipmap.back_tire_pressure_error));
            warnTip = "右前轮讯号异常";
        }
        if (mEventSensorLose.isSensorLR()){
            mTvPreValueList.get(2).setText("---");
            mTvTemperValueList.get(2).setText("---");
            mLlTyreList.get(2).setBackground(getResources().getDrawable(R.mipmap.back_tire_pressure_error));
            warnTip = "左后轮讯号异常";
        }
        if (mEventSensorLose.isSensorRR()){
            mTvPreValueList.get(3).setText("---");
            mTvTemperValueList.get(3).setText("---");
            mLlTyreList.get(3).setBackground(getResources().getDrawable(R.mipmap.back_tire_pressure_error));
            warnTip = "右后轮讯号异常";
        }

        // When no sensor is flagged the banner is left unchanged, and the normal icon is not
        // restored here.
        if (!warnTip.equals("正常")){
            mTvWarn.setText(warnTip);
            mIvNormal.setVisibility(View.GONE);
            mLlWarnTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The last warning flag seen for each position. These let the normal icon return only once all
     * four wheels report zero.
     */
    private int warnFlagLF = 0;
    private int warnFlagRF = 0;
    private int warnFlagLR = 0;
    private int warnFlagRR = 0;

    /**
     * The index picks the position label and stores the flag. An index outside 0 to 3 keeps the
     * default label and stores nothing.
     */
    private void changeWarnUI(int index,int warnFlag) {
        LogUtils.d("---index---"+index+"---warnflag---"+warnFlag);
        String position = "所有轮";
        String warnTip = "正常";
        switch (index) {
            case 0:
                position = "左前轮";
                warnFlagLF = warnFlag;
                break;
            case 1:
                position = "右前轮";
                warnFlagRF = warnFlag;
                break;
            case 2:
                warnFlagLR = warnFlag;
                position = "左后轮";
                break;
            case 3:
                warnFlagRR = warnFlag;
                position = "右后轮";
                break;
        }

        // A zero flag never writes banner text. It shows the normal state only if all four stored
        // flags are zero; otherwise an earlier warning from another wheel stays visible.
        if (warnFlag == 0){
            if (warnFlagLF == 0 && warnFlagLR == 0
                    && warnFlagRF == 0 && warnFlagRR == 0){
                mIvNormal.setVisibility(View.VISIBLE);
                mLlWarnTips.setVisibility(View.GONE);
            }
            return;
        }

        // Flags 1 to 6 select a message. Any other positive flag keeps the default text, so the
        // banner shows the position followed by that default.
        switch (warnFlag) {
            case 1:
                warnTip = "胎压过高";
                break;
            case 2:
                warnTip = "胎压超低";
                break;
            case 3:
                warnTip = "胎压过低";
                break;
            case 4:
                warnTip = "胎温过高";
                break;
            case 5:
                warnTip = "发射器电量低";
                break;
            case 6:
                warnTip = "快速泄气";
                break;
        }

        // For example, index 1 with flag 6 joins the right-front label to the rapid-leak message.
        final String s = position + warnTip;
        LogUtils.e("------报警文字提示内容-------"+s);
        mTvWarn.setText(s);
        mIvNormal.setVisibility(View.GONE);
        mLlWarnTips.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        // Both icons route clicks to onViewClick with the clicked view's id.
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(int viewId) {
        switch (viewId) {
            // Back finishes the hosting activity. Share hands the whole root view to
            // ShareManager.shareDialog.
            case R.id.iv_left:
                getActivity().finish();
                break;
            case R.id.iv_share:
                ShareManager.shareDialog(getActivity(),mRootView);
        }
    }

    @Override
    public void onDestroy() {
        // Saving uses the records from both events and storage, because parserTireDataAndShow
        // remembers both. A position with no record this session keeps its earlier stored JSON.
        super.onDestroy();
        //退出时将实时数据存储到本地
        saveTireData(mEventRealTimeGoneLF, mApplication.getTyreIDLeftFront());
        saveTireData(mEventRealTimeGoneRF, mApplication.getTyreIDRihgtFront());
        saveTireData(mEventRealTimeGoneLR, mApplication.getTyreIDLeftRear());
        saveTireData(mEventRealTimeGoneRR, mApplication.getTyreIDRightRear());
        // Unregistering comes last; after it, no further events reach this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null record writes nothing. Otherwise the record is serialized to JSON under the tyre ID
     * key, which getTyInfofromLocal reads back on the next resume.
     */
    private void saveTireData(EventRealTimeGone mEventRealTimeGone, String tyreIdLeftFront) {
        if (mEventRealTimeGone != null){
            String json = FastJsonUtils.object2Json(mEventRealTimeGone);
            SPUtils.putString(mActivity, tyreIdLeftFront, json);
        }
    }
}
