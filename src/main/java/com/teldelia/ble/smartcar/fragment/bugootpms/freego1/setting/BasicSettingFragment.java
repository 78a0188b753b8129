/*
 * Settings screen for voice prompts (on/off, smart or default mode), vehicle type, temperature
 * unit, pressure unit and front/rear standard pressure. onLazyLoad builds the picker value lists,
 * loads the saved settings from mApplication and paints every group. Clicks then go through
 * onViewClick, which repaints the touched group, writes the new value back to mApplication and
 * posts an EventBus event: EventUnitChange for units, EventChangeStandValue for standard
 * pressures. Standard pressure is kept in kPa in mStandardFront/mStandardRear, with cached BAR and
 * PSI copies that every change path refreshes, so a unit switch only redisplays the cached
 * numbers. initView must run before setListener and onLazyLoad, since both use the views it looks
 * up.
 */
package com.teldelia.ble.smartcar.fragment.bugootpms.freego1.setting;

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
import com.teldelia.ble.smartcar.activity.bugootpms.freego1.TirePressureFreegoActivity;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.UnitConvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BasicSettingFragment extends BaseFragment {

    private TextView mTvVoiceOpen;
    private ImageView mIvVoiceOpen;
    private TextView mTvVoiceSmart;
    private TextView mTvVoiceDefault;
    private TextView mTvCar;
    private TextView mTvPick;
    private TextView mTvSuv;
    private TextView mTvTempUnitC;
    private TextView mTvTempUnitF;
    private TextView mTvPreUnitPsi;
    private TextView mTvPreUnitBar;
    private TextView mTvPreUnitKpa;
    private LinearLayout mLlStandFront;
    private LinearLayout mLlStandRear;
    private TextView mTvStandFront;
    private TextView mTvUnitFront;
    private TextView mTvStandRear;
    private TextView mTvUnitRear;
    /**
     * A new picker is built on every tap of a standard-pressure row; these fields hold the most
     * recent one for each unit.
     */
    private OptionsPickerView mPressureUnitKPA;
    private OptionsPickerView mPressureUnitPSI;
    private OptionsPickerView mPressureUnitBAR;

    private boolean mOpenVoice;
    private boolean mVoiceSmart;
    /**
     * Hold the exact strings "°C"/"°F" and "PSI"/"BAR"/"KPA" that every switch in this class
     * matches on; any other spelling matches no case and highlights nothing.
     */
    private String mTempUnit;
    private String mPressureUnit;
    /**
     * kPa is the master unit for standard pressure; 240 and car type 1 are only starting values
     * until onLazyLoad replaces them with the saved ones.
     */
    private int mStandardFront = 240;
    private int mStandardRear = 240;
    private int mCarType = 1;
    private TirePressureFreegoActivity mFreegoActivity;
    /**
     * Option lists for the three pickers, filled in onLazyLoad; the options1 index a picker
     * reports is a position in the matching list.
     */
    private List<Integer> mKPAPressureData = new ArrayList<>();
    private List<Integer> mPSIPressureData = new ArrayList<Integer>();
    private List<Float> mBARPressureData = new ArrayList<Float>();
    /**
     * Filled in the order car, pick, SUV, matching the index order of the two drawable arrays
     * below, so list index equals car type minus one.
     */
    private ArrayList<TextView> mTvCarList;
    private int[] selcetCarType = {R.mipmap.icon_basic_setting_car_select, R.mipmap.icon_basic_setting_pick_select, R.mipmap.icon_basic_setting_suv_select};
    private int[] unSelcetCarType = {R.mipmap.icon_basic_setting_car, R.mipmap.icon_basic_setting_pick, R.mipmap.icon_basic_setting_suv};
    /**
     * Cached conversions of the kPa standards; the PSI and BAR buttons display these directly, so
     * any code that changes mStandardFront/mStandardRear must refresh them as well.
     */
    private Float mStandardFrontBar;
    private Float mStandardRearBar;
    private int mStandardFrontPsi;
    private int mStandardRearPsi;

    @Override
    protected void initView() {
        mTvVoiceOpen = (TextView) mRootView.findViewById(R.id.tv_vocie_isopen);
        mIvVoiceOpen = (ImageView) mRootView.findViewById(R.id.iv_voice_open);
        mTvVoiceSmart = (TextView) mRootView.findViewById(R.id.tv_voice_smart);
        mTvVoiceDefault = (TextView) mRootView.findViewById(R.id.tv_voice_default);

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
        mTvUnitFront = (TextView) mRootView.findViewById(R.id.tv_unit_fornt);
        mTvStandRear = (TextView) mRootView.findViewById(R.id.tv_stand_rear);
        mTvUnitRear = (TextView) mRootView.findViewById(R.id.tv_unit_rear);

    }
    @Override
    protected void setListener() {
        // Every view registered here has a matching case in onViewClick, keyed by its view id.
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

    @Override
    protected void onViewClick(int viewId) {

        switch (viewId) {
            case R.id.iv_voice_open:
                // The field is flipped before changeVoiceUI because that method reads mOpenVoice
                // itself to pick the icon and the mode highlight, not only the argument.
                mOpenVoice = !mOpenVoice;
                changeVoiceUI(mOpenVoice, mVoiceSmart);
                mApplication.setOpenVoice(mOpenVoice);
                break;

            // Smart and default only move the mode highlight and save the mode; the voice on/off
            // state is passed through unchanged.
            case R.id.tv_voice_smart:
                changeVoiceUI(mOpenVoice, true);
                mApplication.setVoiceSmart(true);
                break;
            case R.id.tv_voice_default:
                changeVoiceUI(mOpenVoice, false);
                mApplication.setVoiceSmart(false);
                break;
            case R.id.tv_car:
                // Order matters: changeStandPressureUI overwrites mStandardFront/mStandardRear
                // with the preset before sendStandValueChangeEvent reads them, so selecting pick
                // posts 275/275 rather than the old values.
                changeCarTypeUI(1);
                changeStandPressureUI(1, mPressureUnit);
                mApplication.setOurCarType(1);
                mFreegoActivity.setSyncVoice(false);
                sendStandValueChangeEvent(mStandardFront, mStandardRear);
                break;
            case R.id.tv_pick:
                changeCarTypeUI(2);
                changeStandPressureUI(2, mPressureUnit);
                mApplication.setOurCarType(2);
                mFreegoActivity.setSyncVoice(false);
                sendStandValueChangeEvent(mStandardFront, mStandardRear);
                break;
            case R.id.tv_suv:
                changeCarTypeUI(3);
                changeStandPressureUI(3, mPressureUnit);
                mApplication.setOurCarType(3);
                mFreegoActivity.setSyncVoice(false);
                sendStandValueChangeEvent(mStandardFront, mStandardRear);
                break;
            case R.id.tv_temp_unit_c:
                // mTempUnit is assigned before sendUnitChangeEvent because the event is built from
                // the fields, not from arguments.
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
                // Switching the pressure unit converts nothing; it shows the cached PSI values
                // from the last kPa change, and the kPa standard stays as it was.
                changePressUnitUI("PSI");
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
            case R.id.ll_stand_pressure_front:
                // The second argument chooses the row the picker edits: 0 is front, any other
                // value is rear.
                showPressurePickeViewByUnit(mPressureUnit, 0);
                break;
            case R.id.ll_stand_pressure_rear:
                showPressurePickeViewByUnit(mPressureUnit, 1);
                break;
        }
    }

    /**
     * 根据车辆类型修改标准气压，并在ui上体现出来
     *
     * @param type
     */
    private void changeStandPressureUI(int type, String unite) {
        // Presets in kPa: type 1 gives 240, 2 gives 275, 3 gives 260, any other type gives 0;
        // front and rear always get the same value.
        switch (type) {
            case 1:
                mStandardFront = 240;
                mStandardRear = 240;
                break;
            case 2:
                mStandardFront = 275;
                mStandardRear = 275;
                break;
            case 3:
                mStandardFront = 260;
                mStandardRear = 260;
                break;
            default:
                mStandardFront = 0;
                mStandardRear = 0;
                break;
        }
        // One string is built from the front value and shown on both rows, which holds because
        // every preset sets both sides equal; a unit matching no case leaves it null, and a null
        // unit makes the string switch throw NullPointerException.
        String uniteStr = null;
        switch (unite) {
            case "PSI":
                int psiFront = UnitConvertUtils.kpa2Psi(mStandardFront);
                uniteStr = String.valueOf(psiFront);
                break;
            case "BAR":
                Float barUnit = UnitConvertUtils.kpa2Bar(mStandardFront);
                uniteStr = String.valueOf(barUnit);
                break;
            case "KPA":
                uniteStr = String.valueOf(mStandardFront);
                break;
        }
        // Saves the preset and refreshes the BAR/PSI caches so that a later unit switch shows the
        // new preset instead of the old one.
        mApplication.setPressureStandardFront(mStandardFront);
        mApplication.setPressureStandardRear(mStandardRear);
        mStandardFrontBar = UnitConvertUtils.kpa2Bar(mStandardFront);
        mStandardRearBar = UnitConvertUtils.kpa2Bar(mStandardRear);
        mStandardFrontPsi = UnitConvertUtils.kpa2Psi(mStandardFront);
        mStandardRearPsi = UnitConvertUtils.kpa2Psi(mStandardRear);
        mTvStandFront.setText(uniteStr);
        mTvStandRear.setText(uniteStr);
    }

    private void sendUnitChangeEvent() {
        // Always carries both current units, whichever one just changed.
        EventBus.getDefault().post(new EventUnitChange(mTempUnit, mPressureUnit));
    }

    /**
     * Every caller in this class passes the rear standard as nMid.
     */
    private void sendStandValueChangeEvent(int front, int nMid) {
        EventBus.getDefault().post(new EventChangeStandValue(front, nMid));
    }


    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_setting_basic_freego;
    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The loop counter is a float so i / 10 is float division: 20 to 50 gives 2.0 to 5.0 bar
        // in 0.1 steps, 31 entries.
        for (float i = 20; i < 51; i++) {
            mBARPressureData.add(i / 10);
        }
        // Keeps only multiples of 10 from 200 to 500, so 31 entries: 200, 210 and so on up to 500
        // kPa.
        for (int i = 200; i < 501; i++) {
            if (i % 10 == 0) {
                mKPAPressureData.add(i);
            }
        }
        // Whole PSI values 30 to 70 inclusive, 41 entries.
        for (int i = 30; i < 71; i++) {
            mPSIPressureData.add(i);
        }

        // The host must be a TirePressureFreegoActivity, otherwise this cast throws
        // ClassCastException; the reference is used for setSyncVoice on every standard change.
        mFreegoActivity = (TirePressureFreegoActivity) getActivity();
        // Must be filled before changeCarTypeUI runs below, since that method walks this list and
        // indexes into it.
        mTvCarList = new ArrayList<>();
        mTvCarList.add(mTvCar);
        mTvCarList.add(mTvPick);
        mTvCarList.add(mTvSuv);

        // Saved settings replace the field defaults, and the BAR/PSI caches are derived from the
        // loaded kPa values.
        mOpenVoice = mApplication.isOpenVoice();
        mVoiceSmart = mApplication.isVoiceSmart();
        mCarType = mApplication.getOurCarType();
        mPressureUnit = mApplication.getPressureUnit();
        mTempUnit = mApplication.getTempUnit();
        mStandardFront = mApplication.getPressureStandardFront();
        mStandardRear = mApplication.getPressureStandardRear();
        mStandardFrontBar = UnitConvertUtils.kpa2Bar(mStandardFront);
        mStandardRearBar = UnitConvertUtils.kpa2Bar(mStandardRear);
        mStandardFrontPsi = UnitConvertUtils.kpa2Psi(mStandardFront);
        mStandardRearPsi = UnitConvertUtils.kpa2Psi(mStandardRear);
        // Each group is repainted from the loaded state; the standard values go through
        // changePressValueUI, which converts from kPa at display time.
        changeVoiceUI(mOpenVoice,mVoiceSmart);
        changeCarTypeUI(mCarType);
        changeTempUnitUI(mTempUnit);
        changePressUnitUI(mPressureUnit);
        changePressValueUI(mStandardFront, mStandardRear, mPressureUnit);
    }

    private void changeVoiceUI(boolean isOpen, boolean isSmart) {
        // Reset-then-highlight: both modes go grey and the icon goes off first, so only the branch
        // below has to turn one thing on.
        mTvVoiceSmart.setTextColor(getResources().getColor(R.color.text_color_pure_c));
        mTvVoiceDefault.setTextColor(getResources().getColor(R.color.text_color_pure_c));
        mIvVoiceOpen.setImageResource(R.mipmap.icon_basic_setting_voice_off);
        // The label follows the isOpen argument, while the icon and mode highlight below follow
        // the mOpenVoice field; voice off leaves both modes grey.
        mTvVoiceOpen.setText(isOpen ? "(开)" : "(关)");
        if (mOpenVoice) {
            mIvVoiceOpen.setImageResource(R.mipmap.icon_basic_setting_voice_on);
            if (isSmart){
                mTvVoiceSmart.setTextColor(getResources().getColor(R.color.app_major_bule));
            }else {
                mTvVoiceDefault.setTextColor(getResources().getColor(R.color.app_major_bule));
            }
        }
    }

    private void changeCarTypeUI(int carType) {

        // All three buttons are reset to the unselected icon and grey text, then type 1 to 3
        // highlights index 0 to 2; any other value leaves none highlighted.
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
     * The array parameter shadows the field of the same name; callers pass either the selected or
     * the unselected array, and type is its index.
     */
    private void changeCarUI(int type, int[] unSelcetCarType, int colorId) {
        mTvCarList.get(type).setTextColor(getResources().getColor(colorId));
        Drawable dra = getResources().getDrawable(unSelcetCarType[type]);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // to its minimum size first; the icon is placed above the text.
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        mTvCarList.get(type).setCompoundDrawables(null, dra, null, null);
    }


    private void changeTempUnitUI(String tempUnit) {
        mTvTempUnitC.setTextColor(getResources().getColor(R.color.text_color_pure_c));
        mTvTempUnitF.setTextColor(getResources().getColor(R.color.text_color_pure_c));
        // A null unit makes this string switch throw NullPointerException; an unknown one leaves
        // both options grey.
        switch (tempUnit) {
            case "°C":
                mTvTempUnitC.setTextColor(getResources().getColor(R.color.app_major_bule));
                break;
            case "°F":
                mTvTempUnitF.setTextColor(getResources().getColor(R.color.app_major_bule));
                break;
        }
    }

    private void changePressValueUI(int front, int rear, String pressureUnit) {
        // Converts from kPa each time it runs; only onLazyLoad calls it, while the unit buttons
        // use the cached conversions instead.
        switch (pressureUnit) {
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
     * All three unit buttons go grey before the matching one is highlighted.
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
        }
        // The unit labels beside both standard rows show the raw unit string, e.g. "KPA".
        mTvUnitFront.setText(pressureUnit);
        mTvUnitRear.setText(pressureUnit);
    }

    /**
     * Builds and shows a fresh picker for the current unit on each call; a unit other than empty,
     * BAR, KPA or PSI shows nothing.
     */
    private void showPressurePickeViewByUnit(String unit, final int index) {

        // An empty unit falls back to the BAR picker
        if (StringUtils.isEmpty(unit) || "BAR".equals(unit)) {
            mPressureUnitBAR = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 is an index into mBARPressureData; the kPa master value and the PSI
                    // cache are both derived from the chosen bar value.
                    if (index == 0) {
                        mStandardFrontBar = mBARPressureData.get(options1);
                        mStandardFrontPsi = UnitConvertUtils.bar2Psi(mBARPressureData.get(options1));
                        mStandardFront = UnitConvertUtils.bar2Kpa(mBARPressureData.get(options1));

                        mTvStandFront.setText(String.valueOf(mBARPressureData.get(options1)));
                    } else {
                        mStandardRearBar = mBARPressureData.get(options1);
                        mStandardRearPsi = UnitConvertUtils.bar2Psi(mBARPressureData.get(options1));
                        mStandardRear = UnitConvertUtils.bar2Kpa(mBARPressureData.get(options1));

                        mTvStandRear.setText(String.valueOf(mBARPressureData.get(options1)));
                    }

                    // Both sides are saved even though only one changed; the other side is
                    // rewritten with its current value.
                    mApplication.setPressureStandardFront(mStandardFront);
                    mApplication.setPressureStandardRear(mStandardRear);
                    // setSyncVoice(false) is called before the event is posted, the same order as
                    // in the car-type cases.
                    mFreegoActivity.setSyncVoice(false);
                    sendStandValueChangeEvent(mStandardFront, mStandardRear);
                }
            }).setSelectOptions(3).build();
            mPressureUnitBAR.setPicker(mBARPressureData);
            mPressureUnitBAR.show();
        } else if ("KPA".equals(unit)) {
            mPressureUnitKPA = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    if (index == 0) {
                        mStandardFrontBar = UnitConvertUtils.kpa2Bar(mKPAPressureData.get(options1));
                        mStandardFrontPsi = UnitConvertUtils.kpa2Psi(mKPAPressureData.get(options1));
                        // The KPA list already holds kPa, so the value is stored as is; for
                        // example options1 = 5 gives 250 kPa.
                        mStandardFront = mKPAPressureData.get(options1);
                        mTvStandFront.setText(String.valueOf(mKPAPressureData.get(options1)));
                    } else {
                        mStandardRearBar = UnitConvertUtils.kpa2Bar(mKPAPressureData.get(options1));
                        mStandardRearPsi = UnitConvertUtils.kpa2Psi(mKPAPressureData.get(options1));
                        mStandardRear = mKPAPressureData.get(options1);
                        mTvStandRear.setText(String.valueOf(mKPAPressureData.get(options1)));
                    }
                    // Same save, setSyncVoice and event sequence as the BAR branch, so listeners
                    // see the same event whichever unit was used.
                    mApplication.setPressureStandardFront(mStandardFront);
                    mApplication.setPressureStandardRear(mStandardRear);
                    mFreegoActivity.setSyncVoice(false);
                    sendStandValueChangeEvent(mStandardFront, mStandardRear);
                }
            }).setSelectOptions(3).build();
            mPressureUnitKPA.setPicker(mKPAPressureData);
            mPressureUnitKPA.show();
        } else if ("PSI".equals(unit)) {
            mPressureUnitPSI = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    if (index == 0) {
                        mStandardFrontBar = UnitConvertUtils.psi2Bar(mPSIPressureData.get(options1));
                        mStandardFrontPsi = mPSIPressureData.get(options1);
                        // The chosen PSI value is converted to kPa because kPa is what gets saved
                        // and posted; the PSI cache keeps the exact picked number.
                        mStandardFront = UnitConvertUtils.psi2Kpa(mPSIPressureData.get(options1));
                        mTvStandFront.setText(String.valueOf(mPSIPressureData.get(options1)));
                    } else {
                        mStandardRearBar = UnitConvertUtils.psi2Bar(mPSIPressureData.get(options1));
                        mStandardRearPsi = mPSIPressureData.get(options1);
                        mStandardRear = UnitConvertUtils.psi2Kpa(mPSIPressureData.get(options1));

                        mTvStandRear.setText(String.valueOf(mPSIPressureData.get(options1)));
                    }
                    // Saves and posts the kPa values, as the other two branches do.
                    mApplication.setPressureStandardFront(mStandardFront);
                    mApplication.setPressureStandardRear(mStandardRear);
                    mFreegoActivity.setSyncVoice(false);
                    sendStandValueChangeEvent(mStandardFront, mStandardRear);
                }
            }).setSelectOptions(3).build();
            mPressureUnitPSI.setPicker(mPSIPressureData);
            mPressureUnitPSI.show();
        }
    }
}
