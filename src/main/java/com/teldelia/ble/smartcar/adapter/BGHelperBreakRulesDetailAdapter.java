/*
 * Binds one violation record per row by copying its five string fields into the row's text views
 * through CommonAdapter's holder.
 */
package com.teldelia.ble.smartcar.adapter;

import android.app.Activity;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.CommonAdapter;
import com.teldelia.ble.smartcar.base.ViewHolder;
import com.teldelia.ble.smartcar.bean.BreakRulesDetailBean;

import java.util.List;

/**
 * 违章详情: 时间、地点、行为、扣分、罚款
 */
public class BGHelperBreakRulesDetailAdapter extends CommonAdapter<BreakRulesDetailBean.BreakRulesDetail> {

	public BGHelperBreakRulesDetailAdapter(Activity activity, List<BreakRulesDetailBean.BreakRulesDetail> datas, int layoutId) {
		super(activity, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, BreakRulesDetailBean.BreakRulesDetail item, int position) {
		holder.setText(R.id.tv_time, item.getDate());
		holder.setText(R.id.tv_address, item.getArea());
		holder.setText(R.id.tv_reason, item.getAct());
		// Points and fine are already strings in the record, so they appear exactly as the server
		// sent them, with no formatting or units added here.
		holder.setText(R.id.tv_deduct_marks, item.getFen());
		holder.setText(R.id.tv_fine, item.getMoney());
	}
}
