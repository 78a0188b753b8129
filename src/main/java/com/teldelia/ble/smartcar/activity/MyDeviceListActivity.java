/*
 * Shows the saved device's binding state, connection state and address, and opens one of two
 * device screens when the device row is tapped. initData reads all three values from the
 * ExampleApplication singleton once, when the screen is set up. onClick then checks the stored
 * device address and name to pick the next screen. The two network callbacks are empty overrides
 * that BaseActivity requires.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;

public class MyDeviceListActivity extends BaseActivity{

    private TextView bind_info;
    private TextView connect_info;

    private LinearLayout bugoobind_ll;
    private TextView id_info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device_list);
        init();
    }

    @Override
    public void initView() {
        bugoobind_ll = (LinearLayout) findViewById(R.id.bugoobind_ll);
        bind_info = (TextView) findViewById(R.id.bugoobind_bind_info);
        connect_info = (TextView) findViewById(R.id.bugoobind_connect_info);
        id_info = (TextView) findViewById(R.id.bugoobind_id_info);
    }

    @Override
    public void setListener() {
        bugoobind_ll.setOnClickListener(this);
    }

    @Override
    public void initData() {
        ExampleApplication ex = ExampleApplication.getInstance();
        bind_info.setText(ex.isBinded() ? R.string.binded : R.string.unbinded);
        // Only a connect state of exactly 2 shows as connected; every other value, including 0 or
        // negative ones, shows the unconnected text.
        connect_info.setText(ex.getConnectState() == 2 ? R.string.connected : R.string.unconnected);
        id_info.setText(ex.getBugooTpmsMacAddress());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bugoobind_ll) {
            // This reads through the inherited application field, not through
            // ExampleApplication.getInstance() as initData does.
            String bonding_address = application.getBugooTpmsMacAddress();
            String bonding_name = application.getBugooTpmsName();

            // Both the address and the name must be non-null and non-empty to count as bound. For
            // example, an address with an empty name still opens the not-bound screen.
            if (bonding_address != null && !bonding_address.equals("") && bonding_name != null && !bonding_name.equals("")) {
                Intent i = new Intent(mCtx, MyDeviceBindActivity.class);
                startActivity(i);
            } else {
                Intent i = new Intent(mCtx, MyDeviceNoBindActivity.class);
                startActivity(i);
            }
        }
    }
    @Override
    public void OnResponse(String result, int RequestResponeType) {
    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean requestResponeBean) {
    }


}
