/*
 * Binds search results into list rows through the shared CommonAdapter base, which supplies the
 * row view holder. convert fills each row's title and the poster's nickname; the base class
 * handles the rest of the row binding.
 */
package com.teldelia.ble.smartcar.adapter;

import android.app.Activity;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.CommonAdapter;
import com.teldelia.ble.smartcar.base.ViewHolder;
import com.teldelia.ble.smartcar.bean.SearchResultBean;

import java.util.List;

public class SearchTXZListAdapter extends CommonAdapter<SearchResultBean.SearchResult> {

	public SearchTXZListAdapter(Activity context,
			List<SearchResultBean.SearchResult> datas,
			int itemLayoutResId) {
		super(context, datas, itemLayoutResId);
	}

	@Override
	public void convert(ViewHolder holder, SearchResultBean.SearchResult item,
                        int position) {

		holder.setText(R.id.bbs_serach_list_item_title, item.getTitle());
		holder.setText(R.id.bbs_serach_list_item_user, item.getNickname());

	}
}
