/*
 * Fills each row of a Bluetooth device list with the device's name, using CommonAdapter's convert
 * hook for the binding.
 */
package com.teldelia.ble.smartcar.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.CommonAdapter;
import com.teldelia.ble.smartcar.base.ViewHolder;

import java.util.ArrayList;

public class TYSettingBluetoothAcapter extends CommonAdapter<BluetoothDevice> {

	public TYSettingBluetoothAcapter(Activity context,ArrayList<BluetoothDevice> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, BluetoothDevice item, int layoutId) {
		// getName() returns null when the device has no known name.
		holder.setText(R.id.setting_device_list_item_name, item.getName());
	}

}
