/*
 * Lets the user pick one of three pressure units, with the rows mapping to BAR, KPA and PSI. A
 * click on a row shows only that row's check image, reports the unit to the UnitChoose callback,
 * stores it in the application singleton and sends the ACTION_UPDATE_FACE broadcast. initData
 * restores the stored unit by calling performClick on the matching row. A restore therefore runs
 * through the same click path, including the save and the broadcast.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.EnumConstants;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseView;

/**
 * 定义压力单位
 */
public class TYUnitView extends BaseView {

    private LinearLayout setinfo_tyunit_ll1;
    private LinearLayout setinfo_tyunit_ll2;
    private LinearLayout setinfo_tyunit_ll3;
    private ImageView setinfo_tyunit_iv1;
    private ImageView setinfo_tyunit_iv2;
    private ImageView setinfo_tyunit_iv3;

    private TextView setinfo_tyunit_tv1;
    private TextView setinfo_tyunit_tv2;
    private TextView setinfo_tyunit_tv3;
    /**
     * Given in the constructor and called without a null check from setListener and onClick, so it
     * has to be non-null.
     */
    private UnitChoose mUnitFun;
    public TYUnitView(Context context, UnitChoose interface1) {
        super(context);
        mUnitFun = interface1;
        init();
    }

    @Override
    public void initView() {
        // Inflated without a parent; the inherited mView holds the result, and every lookup below
        // searches inside it.
        mView=LayoutInflater.from(mContext).inflate(R.layout.activity_setinfo_tyunit, null);
        setinfo_tyunit_ll1=(LinearLayout) mView.findViewById(R.id.setinfo_tyunit_ll1);
        setinfo_tyunit_ll2=(LinearLayout) mView.findViewById(R.id.setinfo_tyunit_ll2);
        setinfo_tyunit_ll3=(LinearLayout) mView.findViewById(R.id.setinfo_tyunit_ll3);

        setinfo_tyunit_iv1=(ImageView) mView.findViewById(R.id.setinfo_tyunit_iv1);
        setinfo_tyunit_iv2=(ImageView) mView.findViewById(R.id.setinfo_tyunit_iv2);
        setinfo_tyunit_iv3=(ImageView) mView.findViewById(R.id.setinfo_tyunit_iv3);

        setinfo_tyunit_tv1=(TextView) mView.findViewById(R.id.setinfo_tyunit_tv1);
        setinfo_tyunit_tv2=(TextView) mView.findViewById(R.id.setinfo_tyunit_tv2);
        setinfo_tyunit_tv3=(TextView) mView.findViewById(R.id.setinfo_tyunit_tv3);

        // The BAR row starts checked until a row is chosen.
        setinfo_tyunit_iv1.setVisibility(View.VISIBLE);
        setinfo_tyunit_iv2.setVisibility(View.GONE);
        setinfo_tyunit_iv3.setVisibility(View.GONE);

    }

    @Override
    public void setListener() {
        setinfo_tyunit_ll1.setOnClickListener(this);
        setinfo_tyunit_ll2.setOnClickListener(this);
        setinfo_tyunit_ll3.setOnClickListener(this);
        // Reports BAR here no matter which unit is stored; only a row click reports the stored or
        // chosen unit.
        mUnitFun.unitChooseFun(EnumConstants.PressureUnit.BAR);
    }
    /**
     * 初始化
     */
    @Override
    public void initData(){
        EnumConstants.PressureUnit pressureUnit= ExampleApplication.getInstance().getTyUnit();
        // BAR selects row 1 and PSI selects row 3, while KPA and any other value fall to row 2. A
        // null unit would throw here, because switching on an enum dereferences it.
        switch (pressureUnit) {
        case BAR:
            setinfo_tyunit_ll1.performClick();
            break;
            case PSI:
            setinfo_tyunit_ll3.performClick();
            break;
            default:
            setinfo_tyunit_ll2.performClick();
            break;
		}

    }
    @Override
    public void onClick(View v){
        // Row 1 is BAR, row 2 is KPA and row 3 is PSI; each case leaves exactly one check image
        // visible before notifying and saving.
        switch (v.getId()) {
            case R.id.setinfo_tyunit_ll1:
                setinfo_tyunit_iv1.setVisibility(View.VISIBLE);
                setinfo_tyunit_iv2.setVisibility(View.GONE);
                setinfo_tyunit_iv3.setVisibility(View.GONE);
                mUnitFun.unitChooseFun(EnumConstants.PressureUnit.BAR);
                ExampleApplication.getInstance().setTyUnit(EnumConstants.PressureUnit.BAR);
                break;
            case R.id.setinfo_tyunit_ll2:
                setinfo_tyunit_iv1.setVisibility(View.GONE);
                setinfo_tyunit_iv2.setVisibility(View.VISIBLE);
                setinfo_tyunit_iv3.setVisibility(View.GONE);
                mUnitFun.unitChooseFun(EnumConstants.PressureUnit.KPA);
                ExampleApplication.getInstance().setTyUnit(EnumConstants.PressureUnit.KPA);

                break;
            case R.id.setinfo_tyunit_ll3:
                setinfo_tyunit_iv1.setVisibility(View.GONE);
                setinfo_tyunit_iv2.setVisibility(View.GONE);
                setinfo_tyunit_iv3.setVisibility(View.VISIBLE);
                mUnitFun.unitChooseFun(EnumConstants.PressureUnit.PSI);
                ExampleApplication.getInstance().setTyUnit(EnumConstants.PressureUnit.PSI);
                break;

            default:
                break;
        }

        // Sent after every click, even for an id the switch does not match.
        Intent broadIntent = new Intent("com.teldelia.ble.taiya.ACTION_UPDATE_FACE");
        mContext.sendBroadcast(broadIntent);

    }

    /**
     * 压力单位选择回调接口
     */
    public interface UnitChoose {
        /**
         * Receives the unit from each row click, and BAR from setListener.
         */
        void unitChooseFun(EnumConstants.PressureUnit unit);
    }
}
