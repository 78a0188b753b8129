/*
 * Fills each vehicle row of the violation query list through CommonAdapter's holder. The image is
 * loaded by its URL and the three counts are shown as text.
 */
package com.teldelia.ble.smartcar.adapter;

import android.app.Activity;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.CommonAdapter;
import com.teldelia.ble.smartcar.base.ViewHolder;
import com.teldelia.ble.smartcar.bean.BreakRulesBean;

import java.util.List;

/**
 * 违章查询车辆列表: 车辆图片、车牌, 未处理违章条数、罚款、扣分
 */
public class BGHelperBreakRulesAdapter extends CommonAdapter<BreakRulesBean.BreakRules> {

	public BGHelperBreakRulesAdapter(Activity activity, List<BreakRulesBean.BreakRules> datas, int layoutId) {
		super(activity, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, BreakRulesBean.BreakRules item, int position) {
		holder.setImageByUrl(R.id.breakrules_item_iv, item.getImg());
		holder.setText(R.id.breakrules_item_name, item.getName());
		// The three counts go through String.valueOf before display, so a numeric value becomes
		// its decimal text; for example, 3 shows as "3".
		holder.setText(R.id.breakrules_item_wz, String.valueOf(item.getWclwz()));
		holder.setText(R.id.breakrules_item_fk, String.valueOf(item.getFq()));
		holder.setText(R.id.breakrules_item_kf, String.valueOf(item.getKf()));
	}
}
