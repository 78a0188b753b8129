/*
 * Shows the stored BugooTpms device name and unbinds it on tap: it clears the stored address and
 * name, stops MyBluetoothMultiService and closes the screen.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.taiya.service.MyBluetoothMultiService;

public class MyDeviceBindActivity extends BaseActivity {

	private TextView bugoounbind_tv;

	private TextView bugooname_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_device_bind);
		init();
	}

	@Override
	public void initView() {
		bugoounbind_tv = (TextView) findViewById(R.id.bugoounbind_tv);
		bugooname_tv = (TextView) findViewById(R.id.bugooname_tv);
	}

	@Override
	public void setListener() {
		bugoounbind_tv.setOnClickListener(this);

	}

	@Override
	public void initData() {
		// Shows whatever name the application currently holds, which is empty after an unbind.
		bugooname_tv.setText(application.getBugooTpmsName());

	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean RequestResponeData) {

	}

	@Override
	public void OnResponse(String result, int code) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bugoounbind_tv:
			// Both stored values are cleared to empty strings before the toast is shown and the
			// service is stopped.
			application.setBugooTpmsMacAddress("");
			application.setBugooTpmsName("");
			displayToast(getResources().getString(R.string.unbingbugoo_success));
			stopService(new Intent(MyDeviceBindActivity.this,
					MyBluetoothMultiService.class));
			finish();
			break;

		default:
			break;
		}
	}

}
