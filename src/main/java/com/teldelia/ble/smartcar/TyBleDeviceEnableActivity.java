/*
 * Shown once phone Bluetooth is on; its one button opens TyBleSACDeviceActivity and closes this
 * screen. The isStartUnBindFace flag read from the launching intent, false when absent, is passed
 * on unchanged, so the next screen sees the same value.
 */
package com.teldelia.ble.smartcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;

/**
 * 手机蓝牙功能已经打开界面
 */
public class TyBleDeviceEnableActivity extends BaseActivity  {
    private Button ble_startconnect_btn;
    private boolean isStartUnBindFace=false;
    @Override
    public void OnResponse(String result, int id) {

    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean res) {

    }


    @Override
    public void initView() {

        ble_startconnect_btn= (Button) findViewById(R.id.ble_startconnect_btn);
    }

    @Override
    public void setListener() {
        ble_startconnect_btn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        isStartUnBindFace=getIntent().getBooleanExtra("isStartUnBindFace", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ble_startconnect_btn:
                Intent intent =new Intent();
                intent.setClass(this,TyBleSACDeviceActivity.class);
                intent.putExtra("isStartUnBindFace", isStartUnBindFace);
                startActivity(intent);
                // Finishing removes this step from the back stack, so pressing back on the device
                // screen does not return here.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ty_ble_device_enable);
        init();
    }


}
