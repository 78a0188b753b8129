/*
 * Adapter that lists Bluetooth devices by name and address and labels each with its bond state.
 * The bond state is read from the default BluetoothAdapter on every bind. A static map of position
 * to selection flag is reset to all false whenever an adapter is constructed, and every instance
 * shares it through the static getter and setter.
 */
package com.teldelia.ble.smartcar.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.beforebean.BluetoothDeviceVo;

import java.util.HashMap;
import java.util.List;

public class ShowAdapter extends BaseAdapter {

	private List<BluetoothDeviceVo> list;
	private LayoutInflater inflater;
	private Context context;
	private BluetoothAdapter adapter;

	private boolean modedelete = false;
	/**
	 * Static, so constructing a new ShowAdapter replaces the map that any earlier instance sees.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public ShowAdapter(Context context, List<BluetoothDeviceVo> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isSelected = new HashMap<>();
		adapter = BluetoothAdapter.getDefaultAdapter();
		initDate();
	}

	// 初始化 设置所有项都为未选择
	private void initDate() {
		// Sets keys 0 to size-1 to false; entries added to the list later get no key until a new
		// adapter is built.
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bluelist_item, null);
			holder = new ViewHolder();
			holder.bindstatus=(TextView) convertView.findViewById(R.id.blueconnectstate);
			holder.nameText = (TextView) convertView.findViewById(R.id.bluename);
			holder.macTextView = (TextView) convertView.findViewById(R.id.bluemac);
			convertView.setTag(holder);
		} else {
			// Recycled rows carry the holder under the R.id.imageid key, which is set at the end
			// of each getView, because the plain tag is overwritten with the model.
			holder = (ViewHolder) convertView.getTag(R.id.imageid);
		}

		BluetoothDeviceVo model = list.get(position);
		holder.nameText.setText(model.getName());
		holder.macTextView.setText(model.getAddress());
		String userid = model.getUserid();
		// getRemoteDevice needs a valid hardware address string. The bond state is queried from
		// the system on every bind rather than stored in the model.
		int bondState = adapter.getRemoteDevice(model.getAddress()).getBondState();
		switch (bondState) {
		case BluetoothDevice.BOND_NONE:
			//未绑定
			holder.bindstatus.setText(R.string.setting_unbind);
			break;
		case BluetoothDevice.BOND_BONDING:
			//绑定中
			holder.bindstatus.setText(R.string.setting_binding);
			break;
		case BluetoothDevice.BOND_BONDED:
			// A bonded device shows one of two labels, depending on whether the model has a
			// non-empty user id.
			if (TextUtils.isEmpty(userid)) {
				//已绑定
				holder.bindstatus.setText(R.string.setting_binded);
			}else{
				//已绑定且有用户
				holder.bindstatus.setText(R.string.setting_binded2);
			}
			break;
		default:
			break;
		}
		
		// The plain tag carries the row's device model, and the keyed tag carries the holder.
		convertView.setTag(model);
		convertView.setTag(R.id.imageid, holder);
		return convertView;
	}

	class ViewHolder {
		TextView nameText;
		TextView macTextView;
		TextView bindstatus;
	}

	/**
	 * Stores the flag and forces a rebind of all rows.
	 */
	public void setDelete(boolean modedelete) {
		this.modedelete = modedelete;
		notifyDataSetChanged();
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ShowAdapter.isSelected = isSelected;
	}

	public List<BluetoothDeviceVo> getList() {
		return list;
	}
}
