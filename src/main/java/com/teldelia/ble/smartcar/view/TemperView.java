/*
 * Lets the user pick between two temperature rows, storing C for the first row and F for the
 * second in the application singleton. A click checks and highlights the chosen row and dims the
 * other. It then passes the row's label text, not the enum, to the TemperChoose callback and sends
 * the ACTION_UPDATE_FACE broadcast. initData restores the stored unit through performClick, so a
 * restore also re-saves the unit and broadcasts.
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
 *温度单位
 */
public class TemperView extends BaseView{
    private LinearLayout setinfo_tyunit_ll1;
    private LinearLayout setinfo_tyunit_ll2;
    private ImageView setinfo_tyunit_iv1;
    private ImageView setinfo_tyunit_iv2;

    private TextView setinfo_tyunit_tv1;
    private TextView setinfo_tyunit_tv2;
    /**
     * Called without a null check, so the constructor must be given a non-null callback.
     */
    private TemperChoose mTemperFun;

    public TemperView(Context context, TemperChoose interface1) {
        super(context);
        mTemperFun=interface1;
        init();
    }
    @Override
    public void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.activity_setinfo_temper,null);

        setinfo_tyunit_ll1 = (LinearLayout) mView.findViewById(R.id.setinfo_tyunit_ll1);
        setinfo_tyunit_ll2 = (LinearLayout) mView.findViewById(R.id.setinfo_tyunit_ll2);

        setinfo_tyunit_iv1 = (ImageView) mView.findViewById(R.id.setinfo_tyunit_iv1);
        setinfo_tyunit_iv2 = (ImageView) mView.findViewById(R.id.setinfo_tyunit_iv2);

        setinfo_tyunit_tv1 = (TextView)mView.findViewById(R.id.setinfo_tyunit_tv1);
        setinfo_tyunit_tv2 = (TextView)mView.findViewById(R.id.setinfo_tyunit_tv2);

        // The first row starts highlighted and checked, using the setinfo_exchange_tv colour that
        // onClick gives the selected row.
        setinfo_tyunit_tv1.setTextColor(mContext.getResources().getColor(R.color.setinfo_exchange_tv));
        setinfo_tyunit_iv1.setVisibility(View.VISIBLE);
        setinfo_tyunit_iv2.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        setinfo_tyunit_ll1.setOnClickListener(this);
        setinfo_tyunit_ll2.setOnClickListener(this);
        // Reports the first row's label here whatever unit is stored; the stored unit is reported
        // only by a row click.
        mTemperFun.temperChooseFun(setinfo_tyunit_tv1.getText().toString());
    }

    @Override
    public void initData() {
        // Only F picks the second row; C, any other value and null pick the first, since == on an
        // enum does not dereference it.
        if (ExampleApplication.getInstance().getTemperature()==EnumConstants.TemperatureUnit.F) {
            setinfo_tyunit_ll2.performClick();
        }else {
            setinfo_tyunit_ll1.performClick();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setinfo_tyunit_ll1:
                setinfo_tyunit_iv1.setVisibility(View.VISIBLE);
                setinfo_tyunit_iv2.setVisibility(View.GONE);
                setinfo_tyunit_tv1.setTextColor(mContext.getResources().getColor(R.color.setinfo_exchange_tv));
                setinfo_tyunit_tv2.setTextColor(mContext.getResources().getColor(R.color.setinfo_tyunit));

                // The callback gets the layout's label text, so what it receives depends on the
                // resource string, while the stored value is the enum C.
                mTemperFun.temperChooseFun(setinfo_tyunit_tv1.getText().toString());
                ExampleApplication.getInstance().setTyTemperature(EnumConstants.TemperatureUnit.C);
                break;
            case R.id.setinfo_tyunit_ll2:
                setinfo_tyunit_iv1.setVisibility(View.GONE);
                setinfo_tyunit_iv2.setVisibility(View.VISIBLE);
                setinfo_tyunit_tv1.setTextColor(mContext.getResources().getColor(R.color.setinfo_tyunit));
                setinfo_tyunit_tv2.setTextColor(mContext.getResources().getColor(R.color.setinfo_exchange_tv));

                mTemperFun.temperChooseFun(setinfo_tyunit_tv2.getText().toString());
                ExampleApplication.getInstance().setTyTemperature(EnumConstants.TemperatureUnit.F);
                break;

            default:
                break;
        }
        // Sent after every click, including ids the switch ignores.
        Intent broadIntent = new Intent("com.teldelia.ble.taiya.ACTION_UPDATE_FACE");
        mContext.sendBroadcast(broadIntent);
    }
    public interface TemperChoose{
        /**
         * Receives the label text of the row that was selected.
         */
        void temperChooseFun(String temper);
    }
}
