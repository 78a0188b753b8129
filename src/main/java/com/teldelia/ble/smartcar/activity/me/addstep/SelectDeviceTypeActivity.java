/*
 * Handles the first step of adding a device: the user taps one of four device rows and is sent on
 * with the matching type string as USER_DEVICE_TYPE. C530, G1 and FreeGo2 go straight to the first
 * add-device step, while FreeGo1 goes through car selection first. Every choice finishes this
 * screen, so pressing back on the next step does not return here.
 */
package com.teldelia.ble.smartcar.activity.me.addstep;

import android.content.Intent;
import android.widget.LinearLayout;

import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.me.AddDeviceSetpOneActivity;
import com.teldelia.widget.AppTitleBar;

public class SelectDeviceTypeActivity extends BaseActivity {

    private LinearLayout mLlFreego1;
    private LinearLayout mLlC530;
    private LinearLayout mLlG1;
    private Intent mAddDeviceIntent;
    private Intent mSelectCarIntent;
    private AppTitleBar mTitlebar;
    private LinearLayout ll_freego2;

    @Override
    public void initView() {
        setContentView(R.layout.activity_select_device_type);
        mLlC530 =(LinearLayout) findViewById(R.id.ll_c530);
        mLlFreego1 = (LinearLayout) findViewById(R.id.ll_freego1);
        mLlG1 = (LinearLayout) findViewById(R.id.ll_G1);
        mTitlebar = (AppTitleBar)findViewById(R.id.titlebar);
        ll_freego2 = (LinearLayout) findViewById(R.id.ll_freego2Id);
    }

    @Override
    public void initListener() {
        // Registers this activity as the click listener for all four rows; the handling is done in
        // onViewClick, keyed by view id.
        mLlC530.setOnClickListener(this);
        mLlFreego1.setOnClickListener(this);
        mLlG1.setOnClickListener(this);
        ll_freego2.setOnClickListener(this);
        mTitlebar.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onViewClick(int viewId) {
        switch (viewId){
            case R.id.ll_c530:
                mAddDeviceIntent = new Intent(this, AddDeviceSetpOneActivity.class);
                mAddDeviceIntent.putExtra("USER_DEVICE_TYPE","C530");
                startActivity(mAddDeviceIntent);
                finish();
                break;
            case R.id.ll_freego1:
                // FreeGo1 is the only type that needs a car chosen first; SelectCarActivity passes
                // this type string on to the learning screen.
                mSelectCarIntent = new Intent(this, SelectCarActivity.class);
                mSelectCarIntent.putExtra("USER_DEVICE_TYPE","FreeGo1");
                startActivity(mSelectCarIntent);
                finish();
                break;
            case R.id.ll_G1:
                mAddDeviceIntent = new Intent(this, AddDeviceSetpOneActivity.class);
                mAddDeviceIntent.putExtra("USER_DEVICE_TYPE","G1");
                startActivity(mAddDeviceIntent);
                finish();
                break;
            // The row's id differs from its field name, so the layout id ll_freego2Id is the one
            // this case must match.
            case R.id.ll_freego2Id:
                mAddDeviceIntent = new Intent(this, AddDeviceSetpOneActivity.class);
                mAddDeviceIntent.putExtra("USER_DEVICE_TYPE","FreeGo2");
                startActivity(mAddDeviceIntent);
                finish();
                break;
            // Any other clicked id is ignored.
            default:
                break;
        }
    }
}
