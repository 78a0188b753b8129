/*
 * Shows a screen for the case where no device is bound. Its only tappable row closes this screen
 * and opens the pairing activity with a boolean extra set. The callback and data hooks are empty
 * overrides.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.TyBlePairActivity;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;

public class MyDeviceNoBindActivity extends BaseActivity {

    private LinearLayout buggobind_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device_no_bind);
        init();
    }

    @Override
    public void initView() {
        buggobind_ll = (LinearLayout) findViewById(R.id.buggobind_ll);
    }

    @Override
    public void setListener() {
        buggobind_ll.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buggobind_ll) {
            // Finishing before starting the next activity takes this screen off the back stack, so
            // backing out of pairing does not return here.
            finish();
            Intent intent = new Intent();
            intent.setClass(this, TyBlePairActivity.class);
            // The extra is always true on this path; the started activity reads it under the key
            // "isStartUnBindFace".
            intent.putExtra("isStartUnBindFace", true);
            startActivity(intent);
        }

    }
    @Override
    public void OnResponse(String result, int RequestResponeType) {
    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean requestResponeBean) {
    }

    @Override
    public void initData() {
    }


}
