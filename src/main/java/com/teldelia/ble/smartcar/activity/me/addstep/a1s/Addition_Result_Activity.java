/*
 * Lets the user set a standard front and rear tyre pressure in bar, kPa or psi, and choose a
 * temperature unit. initView binds the views, initListener makes this activity the click listener
 * for them, and initData fills the three picker value lists and shows the 240 kPa defaults in bar.
 * Each pressure is held in all three units at once. A picker choice sets the kPa, bar and psi
 * fields together, and a unit switch only redraws tv_stand_front and tv_stand_rear from the stored
 * values for that unit. pressureUNIT links the two paths: it decides which values are shown and
 * which picker opens.
 */
package com.teldelia.ble.smartcar.activity.me.addstep.a1s;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.UnitConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class Addition_Result_Activity extends BaseActivity {

    private Button btn_gone_save;
    private LinearLayout ll_stand_pressure_front;
    private LinearLayout ll_stand_pressure_rear;
    private TextView tv_press_unit_bar;
    private TextView tv_press_unit_kpa;
    private TextView tv_press_unit_psi;
    private TextView tv_stand_front;
    private TextView tv_stand_rear;
    private TextView tv_temp_unit_c;
    private TextView tv_temp_unit_f;
    private TextView tv_unit_fornt;
    private TextView tv_unit_rear;

    /**
     * A new picker is built on every tap of a pressure row, so each field only holds the last
     * picker shown for its unit.
     */
    private OptionsPickerView mPressureUnitBAR;
    private OptionsPickerView mPressureUnitKPA;
    private OptionsPickerView mPressureUnitPSI;
    // 压力单位
    private List<Integer> mKPAPressureData = new ArrayList<>();
    /**
     * The wheel contents are built once in initData, and the index a picker reports is used
     * directly to read from the same list. Changing a list's order or length changes which value
     * each index means.
     */
    private List<Integer> mPSIPressureData = new ArrayList<>();
    private List<Float> mBARPressureData = new ArrayList<>();

    // kpa标准值范围为： 200-500
    private int mFrontStandard = 240;
    /**
     * mFrontStandard and mRearStandard are in kPa, and the bar and psi fields below copy them in
     * the other units. All three must change together, because changePressureUnitUI reads only the
     * ones for the current unit.
     */
    private int mRearStandard = 240;
    private float mStandardFrontBar;
    private float mStandardRearBar;
    private int mStandardFrontPsi;
    private int mStandardRearPsi;
    /**
     * Starts as BAR to match the default display set in initData. onViewClick only sets it to BAR,
     * KPA or PSI.
     */
    private String pressureUNIT = "BAR";

    @Override
    public void initData() {
        // bar
        for (float i = 20; i < 51; i++) {
            // A float counter from 20 to 50, divided by 10, gives 31 entries: 2.0 to 5.0 bar in
            // 0.1 steps.
            mBARPressureData.add(i / 10);
        }

        //kpa
        for (int i = 200; i < 501; i++) {
            // Only multiples of 10 are kept, which gives 31 entries from 200 to 500 kPa.
            if (i % 10 == 0) {
                mKPAPressureData.add(i);
            }
        }

        //psi
        for (int i = 30; i < 71; i++) {
            // One entry per whole psi from 30 to 70 inclusive, 41 entries.
            mPSIPressureData.add(i);
        }

        //转换单位
        mStandardFrontBar = UnitConvertUtils.kpa2Bar(mFrontStandard);
        // The bar and psi copies of the 240 kPa defaults are computed here. A unit switch made
        // before any picker choice then still has values to show.
        mStandardRearBar = UnitConvertUtils.kpa2Bar(mRearStandard);
        mStandardFrontPsi = UnitConvertUtils.kpa2Psi(mFrontStandard);
        mStandardRearPsi = UnitConvertUtils.kpa2Psi(mRearStandard);

        // 默认显示bar
        changePressureUnitUI("BAR");
    }

    @Override
    protected void onViewClick(int viewId) {
        // The temperature cases only swap highlight styles and store no unit. The pressure cases
        // also relabel both rows, set pressureUNIT, then redraw the stored values in the new unit.
        switch (viewId) {
            case R.id.tv_temp_unit_c:
                tv_temp_unit_c.setBackgroundResource(R.drawable.gray_next_radius15);
                tv_temp_unit_f.setBackgroundResource(R.drawable.gray_next_radius15_nochoose);
                tv_temp_unit_c.setTextColor(getResources().getColor(R.color.text_app_blue));
                tv_temp_unit_f.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_temp_unit_f:
                tv_temp_unit_c.setBackgroundResource(R.drawable.gray_next_radius15_nochoose);
                tv_temp_unit_f.setBackgroundResource(R.drawable.gray_next_radius15);
                tv_temp_unit_c.setTextColor(getResources().getColor(R.color.white));
                tv_temp_unit_f.setTextColor(getResources().getColor(R.color.text_app_blue));
                break;
            // Each pressure case highlights its own button, resets the other two to the unselected
            // style, and sets the unit label on both rows before redrawing.
            case R.id.tv_press_unit_psi:
                tv_press_unit_psi.setBackgroundResource(R.drawable.gray_next_radius15);
                tv_press_unit_bar.setBackgroundResource(R.drawable.gray_next_radius15_nochoose);
                tv_press_unit_kpa.setBackgroundResource(R.drawable.gray_next_radius15_nochoose);
                tv_press_unit_psi.setTextColor(getResources().getColor(R.color.text_app_blue));
                tv_press_unit_bar.setTextColor(getResources().getColor(R.color.white));
                tv_press_unit_kpa.setTextColor(getResources().getColor(R.color.white));
                tv_unit_fornt.setText("PSI");
                tv_unit_rear.setText("PSI");
                pressureUNIT = "PSI";
                changePressureUnitUI(pressureUNIT);
                break;
            case R.id.tv_press_unit_bar:
                tv_press_unit_psi.setBackgroundResource(R.drawable.gray_next_radius15_nochoose);
                tv_press_unit_bar.setBackgroundResource(R.drawable.gray_next_radius15);
                tv_press_unit_kpa.setBackgroundResource(R.drawable.gray_next_radius15_nochoose);
                tv_press_unit_psi.setTextColor(getResources().getColor(R.color.white));
                tv_press_unit_bar.setTextColor(getResources().getColor(R.color.text_app_blue));
                tv_press_unit_kpa.setTextColor(getResources().getColor(R.color.white));
                tv_unit_fornt.setText("BAR");
                tv_unit_rear.setText("BAR");
                pressureUNIT = "BAR";
                changePressureUnitUI(pressureUNIT);
                break;
            case R.id.tv_press_unit_kpa:
                tv_press_unit_psi.setBackgroundResource(R.drawable.gray_next_radius15_nochoose);
                tv_press_unit_bar.setBackgroundResource(R.drawable.gray_next_radius15_nochoose);
                tv_press_unit_kpa.setBackgroundResource(R.drawable.gray_next_radius15);
                tv_press_unit_psi.setTextColor(getResources().getColor(R.color.white));
                tv_press_unit_bar.setTextColor(getResources().getColor(R.color.white));
                tv_press_unit_kpa.setTextColor(getResources().getColor(R.color.text_app_blue));
                tv_unit_fornt.setText("KPA");
                tv_unit_rear.setText("KPA");
                pressureUNIT = "KPA";
                changePressureUnitUI(pressureUNIT);
                break;
            // The rows open the picker for the current unit. Order 0 means the front wheel, and
            // any other value means the rear.
            case R.id.ll_stand_pressure_front:
                showPressurePickeViewByUnit(pressureUNIT, 0);
                break;
            case R.id.ll_stand_pressure_rear:
                showPressurePickeViewByUnit(pressureUNIT, 1);
                break;
            case R.id.btn_gone_save:
                break;

        }
    }


    @Override
    public void initView() {
        // The layout must be set before findViewById. The views bound here are used by
        // initListener, initData and onViewClick, so this must run before them or they get null
        // views.
        setContentView(R.layout.activity_addition_result_layout);
        tv_temp_unit_c = (TextView) findViewById(R.id.tv_temp_unit_c);
        tv_temp_unit_f = (TextView) findViewById(R.id.tv_temp_unit_f);
        tv_press_unit_psi = (TextView) findViewById(R.id.tv_press_unit_psi);
        tv_press_unit_bar = (TextView) findViewById(R.id.tv_press_unit_bar);
        tv_press_unit_kpa = (TextView) findViewById(R.id.tv_press_unit_kpa);

        ll_stand_pressure_front = (LinearLayout) findViewById(R.id.ll_stand_pressure_front);
        ll_stand_pressure_rear = (LinearLayout) findViewById(R.id.ll_stand_pressure_rear);

        btn_gone_save = (Button) findViewById(R.id.btn_gone_save);

        tv_unit_fornt = (TextView) findViewById(R.id.tv_unit_fornt);
        tv_unit_rear = (TextView) findViewById(R.id.tv_unit_rear);

        tv_stand_front = (TextView) findViewById(R.id.tv_stand_front);
        tv_stand_rear = (TextView) findViewById(R.id.tv_stand_rear);
    }

    @Override
    public void initListener() {
        // All eight views share this activity as their listener, and onViewClick tells them apart
        // by view id.
        tv_temp_unit_c.setOnClickListener(this);
        tv_temp_unit_f.setOnClickListener(this);
        tv_press_unit_psi.setOnClickListener(this);
        tv_press_unit_bar.setOnClickListener(this);
        tv_press_unit_kpa.setOnClickListener(this);
        ll_stand_pressure_front.setOnClickListener(this);
        ll_stand_pressure_rear.setOnClickListener(this);
        btn_gone_save.setOnClickListener(this);
    }


    /**
     * 根据压力单位展示配置压力
     *
     * @param unit  压力单位
     * @param order 0为前轮，其他为后轮
     */
    private void showPressurePickeViewByUnit(String unit, final int order) {
        // An empty unit falls back to the bar picker. A unit other than BAR, KPA or PSI opens no
        // picker at all.
        if (StringUtils.isEmpty(unit) || "BAR".equals(unit)) {
            mPressureUnitBAR = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // For a bar choice, the bar field takes the value as picked, and psi and kPa
                    // are converted from it so a later unit switch shows matching numbers. The row
                    // text shows the raw float, for example "2.5".
                    if (order == 0) {
                        mStandardFrontBar = mBARPressureData.get(options1);
                        mStandardFrontPsi = UnitConvertUtils.bar2Psi(mBARPressureData.get(options1));
                        mFrontStandard = UnitConvertUtils.bar2Kpa(mBARPressureData.get(options1));
                        tv_stand_front.setText(String.valueOf(mBARPressureData.get(options1)));
                    } else {
                        mStandardRearBar = mBARPressureData.get(options1);
                        mStandardRearPsi = UnitConvertUtils.bar2Psi(mBARPressureData.get(options1));
                        mRearStandard = UnitConvertUtils.bar2Kpa(mBARPressureData.get(options1));
                        tv_stand_rear.setText(String.valueOf(mBARPressureData.get(options1)));
                    }
                }
            })
                    .setSelectOptions(3)
                    .build();

            // setSelectOptions(3) above preselects the fourth entry, 2.3 bar, whatever value is
            // stored at the moment. The list is attached after build and before show.
            mPressureUnitBAR.setPicker(mBARPressureData);
            mPressureUnitBAR.show();
            return;
        }
        if ("KPA".equals(unit)) {
            mPressureUnitKPA = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // For a kPa choice, the kPa field takes the list value itself, and bar and psi
                    // are converted from it. Index 3 in this list, the preselected one, is 230
                    // kPa.
                    if (order == 0) {
                        mStandardFrontBar = UnitConvertUtils.kpa2Bar(mKPAPressureData.get(options1));
                        mStandardFrontPsi = UnitConvertUtils.kpa2Psi(mKPAPressureData.get(options1));
                        mFrontStandard = mKPAPressureData.get(options1);
                        tv_stand_front.setText(String.valueOf(mKPAPressureData.get(options1)));
                    } else {
                        mStandardRearBar = UnitConvertUtils.kpa2Bar(mKPAPressureData.get(options1));
                        mStandardRearPsi = UnitConvertUtils.kpa2Psi(mKPAPressureData.get(options1));
                        mRearStandard = mKPAPressureData.get(options1);
                        tv_stand_rear.setText(String.valueOf(mKPAPressureData.get(options1)));
                    }
                }
            })
                    .setSelectOptions(3)
                    .build();

            // The kPa picker gets its 31-entry list. The index it reports on selection maps back
            // into mKPAPressureData.
            mPressureUnitKPA.setPicker(mKPAPressureData);
            mPressureUnitKPA.show();
        } else if ("PSI".equals(unit)) {
            mPressureUnitPSI = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // For a psi choice, the psi field is stored directly, and bar and kPa are
                    // converted from it. Index 3 preselects 33 psi.
                    if (order == 0) {
                        mStandardFrontBar = UnitConvertUtils.psi2Bar(mPSIPressureData.get(options1));
                        mStandardFrontPsi = mPSIPressureData.get(options1);
                        mFrontStandard = UnitConvertUtils.psi2Kpa(mPSIPressureData.get(options1));
                        tv_stand_front.setText(String.valueOf(mPSIPressureData.get(options1)));
                    } else {
                        mStandardRearBar = UnitConvertUtils.psi2Bar(mPSIPressureData.get(options1));
                        mStandardRearPsi = mPSIPressureData.get(options1);
                        mRearStandard = UnitConvertUtils.psi2Kpa(mPSIPressureData.get(options1));
                        tv_stand_rear.setText(String.valueOf(mPSIPressureData.get(options1)));
                    }
                }
            })
                    .setSelectOptions(3)
                    .build();

            // The psi picker gets its 41-entry list. Its index maps back into mPSIPressureData.
            mPressureUnitPSI.setPicker(mPSIPressureData);
            mPressureUnitPSI.show();
        }
    }

    /**
     * 切换压力单位
     *
     * @param unit 压力单位
     */
    private void changePressureUnitUI(String unit) {
        // No conversion happens here; it only prints stored fields. For example, after 2.5 bar is
        // picked for the front, switching to KPA prints whatever bar2Kpa returned for 2.5 when it
        // was picked. An unmatched unit leaves both texts unchanged.
        switch (unit) {
            case "BAR":
                // In bar, String.valueOf of the float field gives text such as "2.3".
                tv_stand_front.setText(String.valueOf(mStandardFrontBar));
                tv_stand_rear.setText(String.valueOf(mStandardRearBar));
                break;
            case "KPA":
                // The kPa fields are ints, so this shows whole numbers such as 240.
                tv_stand_front.setText(String.valueOf(mFrontStandard));
                tv_stand_rear.setText(String.valueOf(mRearStandard));
                break;
            case "PSI":
                // The psi fields are ints too, so the front and rear psi values are whole numbers.
                tv_stand_front.setText(String.valueOf(mStandardFrontPsi));
                tv_stand_rear.setText(String.valueOf(mStandardRearPsi));
                break;
        }

    }
}
