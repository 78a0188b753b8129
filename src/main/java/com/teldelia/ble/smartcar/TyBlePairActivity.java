/*
 * First step of pairing: the start button checks the phone's Bluetooth adapter, then either asks
 * to turn it on or moves to TyBleDeviceEnableActivity. When Bluetooth is off, a
 * StartBluetoothDialog is shown. Its confirm callback reaches setValue, which dismisses the dialog
 * and calls enable on the adapter. This screen stays open, so going on takes another press of
 * start. The isStartUnBindFace flag from the launching intent is passed forward unchanged.
 */
package com.teldelia.ble.smartcar;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.ble.smartcar.view.StartBluetoothDialog;

/**
 * 配对，界面
 */
public class TyBlePairActivity extends BaseActivity implements Interface.CommonValueCallBk{
    private Button ble_startconnect_btn;
    private TextView ble_calcel_tv;
    private boolean isStartUnBindFace=false;
    private StartBluetoothDialog mDialog;
    private BluetoothAdapter mBluetoothAdapter;
    @Override
    public void OnResponse(String result, int id) {

    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean res) {

    }


    @Override
    public void initView() {

        ble_startconnect_btn= (Button) findViewById(R.id.ble_startconnect_btn);
        ble_calcel_tv= (TextView) findViewById(R.id.ble_calcel_tv);
    }

    @Override
    public void setListener() {
        ble_startconnect_btn.setOnClickListener(this);
        ble_calcel_tv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        isStartUnBindFace = getIntent().getBooleanExtra(
                "isStartUnBindFace", false);
        // The dialog and its callback are set up before the adapter check; with no adapter, a
        // toast is shown here and again on each press of start.
        mDialog = new StartBluetoothDialog(this);
        mDialog.setValueCallBK(this);
        mBluetoothAdapter = getBluetoothAdapter();
        if (mBluetoothAdapter == null) {
            displayToast(R.string.ble_not_supported);
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ble_calcel_tv:
                finish();
                break;
            case R.id.ble_startconnect_btn:
                if (mBluetoothAdapter == null) {
                    displayToast(R.string.ble_not_supported);
                    return;
                }
                // BluetoothAdapter.enable works asynchronously, so the adapter may still read as
                // off just after setValue; a later press finds it on.
                if (!mBluetoothAdapter.isEnabled()) {
                    // 未打开蓝牙
                    mDialog.show();

                } else {
                    //已经打开蓝牙
                    Intent intent =new Intent();
                    intent.setClass(this,TyBleDeviceEnableActivity.class);
                    intent.putExtra("isStartUnBindFace", isStartUnBindFace);
                    startActivity(intent);
                    finish();

                }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ty_ble_pair);
        init();
    }

    /**
     * Ignores value and requestType, so any callback from the dialog counts as consent to turn
     * Bluetooth on.
     */
    @Override
    public void setValue(Object value, int requestType) {

        mDialog.dismiss();
        mBluetoothAdapter.enable();
    }
}
