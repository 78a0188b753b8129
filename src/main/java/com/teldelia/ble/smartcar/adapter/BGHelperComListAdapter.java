/*
 * Shows each company's name, phone and note, and makes the whole row clickable. A click saves that
 * company's phone under the preference key for its type and closes the hosting activity.
 */
package com.teldelia.ble.smartcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.CommonAdapter;
import com.teldelia.ble.smartcar.base.ViewHolder;
import com.teldelia.ble.smartcar.bean.ComBean;

import java.util.List;

/**
 * 公司列表: 点选一家公司, 其电话存入 config (ins_com / aid_com / sal_com) 供车主助手拨打
 */
public class BGHelperComListAdapter extends CommonAdapter<ComBean> {
	/**
	 * Indexed by comtype minus 1: type 1 maps to ins_com, 2 to aid_com and 3 to sal_com. Any other
	 * type indexes outside the array and throws.
	 */
	private static final String[] KEYS = {"ins_com", "aid_com", "sal_com"};

	public BGHelperComListAdapter(Activity activity, List<ComBean> datas, int layoutId) {
		super(activity, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, final ComBean item, int position) {
		holder.setText(R.id.helper_company_item_name, item.getName());
		holder.setText(R.id.helper_company_item_phone, item.getPhone());
		holder.setText(R.id.helper_company_item_mark, item.getMark());
		// The listener is set again on every bind because a recycled row may still hold a listener
		// for another company.
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the phone is stored before finish returns to the
				// previous screen.
				mActivity.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
						.putString(KEYS[item.getComtype() - 1], item.getPhone()).commit();
				mActivity.finish();
			}
		});
	}
}
