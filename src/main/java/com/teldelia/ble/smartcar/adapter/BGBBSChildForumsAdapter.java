/*
 * Binds each child forum entry by writing its title and meto text into the two text views of the
 * row layout.
 */
package com.teldelia.ble.smartcar.adapter;

import android.app.Activity;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.CommonAdapter;
import com.teldelia.ble.smartcar.base.ViewHolder;
import com.teldelia.ble.smartcar.bean.ChildForumsBean;

import java.util.List;

public class BGBBSChildForumsAdapter extends CommonAdapter<ChildForumsBean.ChildForm>{
	public BGBBSChildForumsAdapter(Activity activity, List<ChildForumsBean.ChildForm> datas, int layoutId) {
		super(activity, datas, layoutId);
	}
	
	@Override
	public void convert(ViewHolder helper, ChildForumsBean.ChildForm item, final int position) {
		helper.setText(R.id.bbs_select_area_item_title, item.getTitle());
		helper.setText(R.id.bbs_select_area_item_meto, item.getMeto());
	}
}
