/*
 * Binds each selectable board to a row by setting its title text; view lookup and recycling come
 * from CommonAdapter.
 */
package com.teldelia.ble.smartcar.adapter;

import android.app.Activity;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.CommonAdapter;
import com.teldelia.ble.smartcar.base.ViewHolder;
import com.teldelia.ble.smartcar.bean.ForumsBean;

import java.util.List;

/**
 * 选择发帖板块的一行: 板块名
 */
public class BGBBSSelectForumAdapter extends CommonAdapter<ForumsBean.ForumBean> {

	public BGBBSSelectForumAdapter(Activity activity, List<ForumsBean.ForumBean> datas, int layoutId) {
		super(activity, datas, layoutId);
	}

	/**
	 * Only the title is shown; the board's fid stays in the item and is reachable through getItem.
	 */
	@Override
	public void convert(ViewHolder helper, ForumsBean.ForumBean item, int position) {
		helper.setText(R.id.bbs_select_forum_item_title, item.getTitle());
	}
}
