/*
 * Lets the user choose a temperature unit, a pressure unit, and static front and rear tyre
 * pressure standards, then stores them on the application object. Each wheel's standard is held
 * three ways at once: an int in kPa, a Float in BAR and an int in PSI. Picking a value in any unit
 * recomputes the other two, so a later unit switch can display it without converting. Clicks
 * arrive through onViewClick. They switch unit highlights, open a wheel picker for the current
 * unit, or save and show a dialog that either finishes or opens SyncVoiceCudgelActivity.
 */
package com.teldelia.ble.smartcar.activity.me.addstep;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.me.addstep.freego1.SyncVoiceCudgelActivity;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.UnitConvertUtils;
import com.teldelia.widget.AlertDialog;
import com.teldelia.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

/**基础配置界面*/
public class BasicSettingActivity extends BaseActivity {

    /**完成*/
    private Button mBtnFinish;
    /**ll：静态后胎*/
    private LinearLayout mLlStandRear;
    /**ll：静态前胎*/
    private LinearLayout mLlStandFront;
    /**压强单位kPa*/
    private TextView mTvKpa;
    /**压强单位BAR*/
    private TextView mTvBar;
    /**压强单位PSI*/
    private TextView mTvPsi;
    /**温度单位F*/
    private TextView mTvTempF;
    /**温度单位C*/
    private TextView mTvTempC;
    /**前轮单位*/
    private TextView mTvUnitFront;
    /**后轮单位*/
    private TextView mTvUnitRear;
    /** 压强单位:KPA BAR PSI */
    private String mPressureUnit = "BAR";
    /** 温度单位：°C °F*/
    private String mTempUnit = "°C";

    /**前胎静态标准值*/
    private int mFrontStandard = 240;
    /**后胎静态标准值*/
    private int mRearStandard = 240;

    /**kPa标准值配置虚拟数据*/
    private List<Integer> mKPAPressureData = new ArrayList<>();
    /**PSI标准值配置虚拟数据*/
    private List<Integer> mPSIPressureData = new ArrayList<>();
    /**BAR标准值配置虚拟数据*/
    private List<Float> mBARPressureData  = new ArrayList<>();
    /**前胎静态压强值BAR*/
    private Float mStandardFrontBar;
    /**后胎静态压强值BAR*/
    private Float mStandardRearBar;
    /**前胎静态压强值PSI*/
    private int mStandardFrontPsi;
    /**后胎静态压强值PSI*/
    private int mStandardRearPsi;

    /**
     * A picker is rebuilt each time its row is opened; each field only holds the most recent
     * instance for its unit.
     */
    private OptionsPickerView mPressureUnitBAR;
    private OptionsPickerView mPressureUnitKPA;
    private OptionsPickerView mPressureUnitPSI;

    /**静态前胎*/
    private TextView mTvStandFront;
    /**静态后胎*/
    private TextView mTvStandRear;

    private AppTitleBar mTitleBar;

    /**
     * Fills the three picker lists: BAR from 2.0 to 5.0 in 0.1 steps (31 entries), kPa from 200 to
     * 500 in steps of 10 (31 entries), and PSI from 30 to 70 (41 entries). It then derives BAR and
     * PSI copies of the 240 kPa defaults, so a unit switch before any pick has values to show.
     */
    @Override
    public void initData() {

        //生成虚拟数据BAR
        for (float i = 20; i < 51; i = i + 1) {
            // Dividing the float counter keeps the fraction, e.g. i = 23 gives 2.3; the bound of
            // 51 makes 5.0 the last entry.
            mBARPressureData.add(i / 10);
        }
        //生成虚拟数据kPa
        for (int i = 200; i < 501; i++) {
            // Only multiples of ten are kept, giving 200, 210, and so on up to 500.
            if (i % 10 == 0) {
                mKPAPressureData.add(i);
            }
        }
        //生成虚拟数据PSI
        for (int i = 30; i < 71; i++) {
            mPSIPressureData.add(i);
        }

        // kPa is the reference value; the BAR and PSI fields start as conversions of it through
        // UnitConvertUtils.
        mStandardFrontBar = UnitConvertUtils.kpa2Bar(mFrontStandard);
        mStandardRearBar = UnitConvertUtils.kpa2Bar(mRearStandard);
        mStandardFrontPsi = UnitConvertUtils.kpa2Psi(mFrontStandard);
        mStandardRearPsi = UnitConvertUtils.kpa2Psi(mRearStandard);
    }

    /**
     * Dispatches on the ids registered in initListener. Unit and temperature clicks only change
     * local state, which reaches the application only when the finish button is pressed.
     */
    @Override
    protected void onViewClick(int viewId) {
        switch (viewId) {
            case R.id.btn_finish:
                // Only the kPa values are saved as the standards, together with the unit names;
                // the BAR and PSI copies exist just for display on this screen.
                mApplication.setTempUnit(mTempUnit);
                mApplication.setPressureUnit(mPressureUnit);
                mApplication.setPressureStandardFront(mFrontStandard);
                mApplication.setPressureStandardRear(mRearStandard);
                // The dialog comes after saving, so the settings are kept whichever dialog button
                // is pressed.
                showSyncVoiceDialog();

                break;
            // order 0 edits the front standard and 1 the rear; the picker shown follows the
            // pressure unit currently selected.
            case R.id.ll_stand_pressure_front:
                showPressurePickeViewByUnit(mPressureUnit,0);
                break;
            case R.id.ll_stand_pressure_rear:
                showPressurePickeViewByUnit(mPressureUnit,1);
                break;
            case R.id.tv_press_unit_bar:
                changPressureUnitUI("BAR");
                break;
            case R.id.tv_press_unit_kpa:
                changPressureUnitUI("KPA");
                break;
            case R.id.tv_press_unit_psi:
                changPressureUnitUI("PSI");
                break;
            // Highlights °C and resets °F to the normal style; mTempUnit is stored on the
            // application only at finish.
            case R.id.tv_temp_unit_c:
                mTvTempC.setTextColor(getResources().getColor(R.color.app_major_bule));
                mTvTempC.setBackgroundResource(R.mipmap.back_app_major_select);

                mTvTempF.setTextColor(getResources().getColor(R.color.text_color_major));
                mTvTempF.setBackgroundResource(R.mipmap.back_app_major);

                mTempUnit = "°C";
                break;
            case R.id.tv_temp_unit_f:
                mTvTempF.setTextColor(getResources().getColor(R.color.app_major_bule));
                mTvTempF.setBackgroundResource(R.mipmap.back_app_major_select);

                mTvTempC.setTextColor(getResources().getColor(R.color.text_color_major));
                mTvTempC.setBackgroundResource(R.mipmap.back_app_major);

                mTempUnit = "°F";
                break;
            default:
                break;
        }
    }

    /**
     * Both buttons finish this screen; 同步 first starts SyncVoiceCudgelActivity, while 忽略 only
     * closes.
     */
    private void showSyncVoiceDialog() {
        new AlertDialog(this).builder().setTitle("语音棒同步").
                setMsg("有语音棒，请点击“同步”\n没有语音棒，请点击“忽略”").

                setNegativeTextClor(getResources().getColor(R.color.app_major_bule)).

                setNegativeButton("忽略", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setPositiveButton("同步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BasicSettingActivity.this, SyncVoiceCudgelActivity.class);
                startActivity(intent);
                finish();
            }
        }).show();
    }

    /**
     * 压强单位切换
     *
     * @param mPressureUnit 压强单位
     */
    private void changPressureUnitUI(String mPressureUnit) {
        // Highlights the chosen unit tab, resets the other two, and shows both standards in that
        // unit from the fields that are already in sync, so no conversion happens here. For
        // example, with the 240 kPa defaults, KPA shows 240 on both rows.
        switch (mPressureUnit) {
            case "PSI":
                mTvPsi.setTextColor(getResources().getColor(R.color.app_major_bule));
                mTvPsi.setBackgroundResource(R.mipmap.back_app_major_select);

                mTvBar.setTextColor(getResources().getColor(R.color.text_color_major));
                mTvBar.setBackgroundResource(R.mipmap.back_app_major);

                mTvKpa.setTextColor(getResources().getColor(R.color.text_color_major));
                mTvKpa.setBackgroundResource(R.mipmap.back_app_major);

                mTvStandFront.setText(String.valueOf(mStandardFrontPsi));
                mTvStandRear.setText(String.valueOf(mStandardRearPsi));
                break;
            case "KPA":
                mTvPsi.setTextColor(getResources().getColor(R.color.text_color_major));
                mTvPsi.setBackgroundResource(R.mipmap.back_app_major);

                mTvBar.setTextColor(getResources().getColor(R.color.text_color_major));
                mTvBar.setBackgroundResource(R.mipmap.back_app_major);

                mTvKpa.setTextColor(getResources().getColor(R.color.app_major_bule));
                mTvKpa.setBackgroundResource(R.mipmap.back_app_major_select);

                mTvStandFront.setText(String.valueOf(mFrontStandard));
                mTvStandRear.setText(String.valueOf(mRearStandard));
                break;
            case "BAR":
                mTvPsi.setTextColor(getResources().getColor(R.color.text_color_major));
                mTvPsi.setBackgroundResource(R.mipmap.back_app_major);

                mTvBar.setTextColor(getResources().getColor(R.color.app_major_bule));
                mTvBar.setBackgroundResource(R.mipmap.back_app_major_select);

                mTvKpa.setTextColor(getResources().getColor(R.color.text_color_major));
                mTvKpa.setBackgroundResource(R.mipmap.back_app_major);

                mTvStandFront.setText(String.valueOf(mStandardFrontBar));
                mTvStandRear.setText(String.valueOf(mStandardRearBar));
                break;
            default:
                break;
        }
        // The parameter shadows the field, so this. is needed to store the new unit; the row
        // clicks read this field to pick a picker. A string other than the three units skips the
        // switch but is still stored and shown.
        this.mPressureUnit = mPressureUnit;
        mTvUnitFront.setText(mPressureUnit);
        mTvUnitRear.setText(mPressureUnit);
    }

    /**
     * 显示某单位配置器
     * @param unit 单位
     * @param order 前胎 还是 后胎（0：前胎，1：后胎）
     */
    private void showPressurePickeViewByUnit(String unit,final int order) {
        // An empty unit falls back to the BAR picker, and a unit other than BAR, KPA or PSI opens
        // nothing. order is final so the anonymous listener can read it.
        if (StringUtils.isEmpty(unit) || "BAR".equals(unit)) {

            mPressureUnitBAR = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The selected index maps into mBARPressureData. All three representations of
                    // this wheel are updated, and the row shows the BAR value, e.g. index 3 gives
                    // 2.3.
                    if (order == 0) {
                        mStandardFrontBar = mBARPressureData.get(options1);
                        mStandardFrontPsi = UnitConvertUtils.bar2Psi(mBARPressureData.get(options1));
                        mFrontStandard = UnitConvertUtils.bar2Kpa(mBARPressureData.get(options1));
                        mTvStandFront.setText(String.valueOf(mBARPressureData.get(options1)));
                    }else {
                        mStandardRearBar = mBARPressureData.get(options1);
                        mStandardRearPsi = UnitConvertUtils.bar2Psi(mBARPressureData.get(options1));
                        mRearStandard = UnitConvertUtils.bar2Kpa(mBARPressureData.get(options1));
                        mTvStandRear.setText(String.valueOf(mBARPressureData.get(options1)));
                    }
                }
            }).setSelectOptions(3).build();
            mPressureUnitBAR.setPicker(mBARPressureData);
            mPressureUnitBAR.show();

        } else if ("KPA".equals(unit)) {

            mPressureUnitKPA = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Here the kPa entry is stored directly, and the BAR and PSI values are
                    // converted from it.
                    if (order == 0) {
                        mStandardFrontBar = UnitConvertUtils.kpa2Bar(mKPAPressureData.get(options1));
                        mStandardFrontPsi = UnitConvertUtils.kpa2Psi(mKPAPressureData.get(options1));
                        mFrontStandard = mKPAPressureData.get(options1);
                        mTvStandFront.setText(String.valueOf(mKPAPressureData.get(options1)));
                    }else {
                        mStandardRearBar = UnitConvertUtils.kpa2Bar(mKPAPressureData.get(options1));
                        mStandardRearPsi = UnitConvertUtils.kpa2Psi(mKPAPressureData.get(options1));
                        mRearStandard = mKPAPressureData.get(options1);
                        mTvStandRear.setText(String.valueOf(mKPAPressureData.get(options1)));
                    }
                }
            }).setSelectOptions(3).build();
            mPressureUnitKPA.setPicker(mKPAPressureData);
            mPressureUnitKPA.show();

        } else if ("PSI".equals(unit)) {

            mPressureUnitPSI = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (order == 0) {
                        // The PSI entry is stored directly; the kPa value, which is the one later
                        // saved, is converted from it.
                        mStandardFrontBar = UnitConvertUtils.psi2Bar(mPSIPressureData.get(options1));
                        mStandardFrontPsi = mPSIPressureData.get(options1);
                        mFrontStandard = UnitConvertUtils.psi2Kpa(mPSIPressureData.get(options1));
                        mTvStandFront.setText(String.valueOf(mPSIPressureData.get(options1)));
                    }else {
                        mStandardRearBar = UnitConvertUtils.psi2Bar(mPSIPressureData.get(options1));
                        mStandardRearPsi = mPSIPressureData.get(options1);
                        mRearStandard = UnitConvertUtils.psi2Kpa(mPSIPressureData.get(options1));
                        mTvStandRear.setText(String.valueOf(mPSIPressureData.get(options1)));
                    }
                }
            }).setSelectOptions(3).build();
            mPressureUnitPSI.setPicker(mPSIPressureData);
            mPressureUnitPSI.show();
        }
    }

    /**
     * Inflates the layout and binds every view field. initListener dereferences these fields, so
     * it depends on this having run first.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_basic_setting);

        mBtnFinish = (Button) findViewById(R.id.btn_finish);

        mLlStandRear = (LinearLayout) findViewById(R.id.ll_stand_pressure_rear);
        mLlStandFront = (LinearLayout) findViewById(R.id.ll_stand_pressure_front);

        mTvKpa = (TextView) findViewById(R.id.tv_press_unit_kpa);
        mTvBar = (TextView) findViewById(R.id.tv_press_unit_bar);
        mTvPsi = (TextView) findViewById(R.id.tv_press_unit_psi);

        mTvTempF = (TextView) findViewById(R.id.tv_temp_unit_f);
        mTvTempC = (TextView) findViewById(R.id.tv_temp_unit_c);

        mTvUnitFront = (TextView) findViewById(R.id.tv_unit_fornt);
        mTvUnitRear = (TextView) findViewById(R.id.tv_unit_rear);

        mTvStandFront = (TextView) findViewById(R.id.tv_stand_front);
        mTvStandRear = (TextView) findViewById(R.id.tv_stand_rear);

        mTitleBar = (AppTitleBar) findViewById(R.id.titlebar);
    }

    @Override
    public void initListener() {
        mTvTempC.setOnClickListener(this);
        mTvTempF.setOnClickListener(this);
        mTvPsi.setOnClickListener(this);
        mTvBar.setOnClickListener(this);
        mTvKpa.setOnClickListener(this);
        mLlStandFront.setOnClickListener(this);
        mLlStandRear.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);


        //标题
        mTitleBar.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

}
