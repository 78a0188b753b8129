/*
 * Binds each forum index entry by loading its image from a URL and showing its name, and its
 * current topic and post counts converted to strings with +"".
 */
package com.teldelia.ble.smartcar.adapter;

import android.app.Activity;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.CommonAdapter;
import com.teldelia.ble.smartcar.base.ViewHolder;
import com.teldelia.ble.smartcar.bean.IndexForumsBean;

import java.util.List;

public class BGBBSForumsAdapter extends CommonAdapter<IndexForumsBean.Forum>{

	public BGBBSForumsAdapter(Activity activity, List<IndexForumsBean.Forum> datas, int layoutId) {
		super(activity, datas, layoutId);
	}
	@Override
	public void convert(ViewHolder helper, IndexForumsBean.Forum item, int position) {
		helper.setImageByUrl(R.id.bbs_froums_item_iv, item.getImg());
		helper.setText(R.id.bbs_froums_item_name, item.getName());
		helper.setText(R.id.bbs_froums_item_zuancount, item.getCurrenttopics()+"");
		helper.setText(R.id.bbs_froums_item_commentcount, item.getPosts()+"");
	}

}
