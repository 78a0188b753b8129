/*
 * Binds forum post rows: the poster's avatar by URL, name, group, level, time, content, and the
 * floor number with a suffix written into three views. Both the comment area and the whole row
 * pass the item's floor and poster to the CommentCallBack. setFun must therefore be called before
 * any row is tapped. The row whose nickname equals the one given to setNickName gets a fixed role
 * label and a visible role area.
 */
package com.teldelia.ble.smartcar.adapter;

import android.app.Activity;
import android.view.View;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.CommonAdapter;
import com.teldelia.ble.smartcar.base.ViewHolder;
import com.teldelia.ble.smartcar.bean.ForumDetailBean;
import com.teldelia.ble.smartcar.interfaces.Interface;

import java.util.List;


public class BGBBSDetailAdapter extends CommonAdapter<ForumDetailBean.ForumDetail> {
	
	/**
	 * Null until setFun is called; both click listeners call it without a check.
	 */
	private Interface.CommentCallBack mCBfun;
	private String nickname;

	public BGBBSDetailAdapter(Activity activity, List<ForumDetailBean.ForumDetail> datas,
			int layoutId) {
		super(activity, datas, layoutId);
	}
	
	public void setNickName(String nickname){
		this.nickname = nickname;
	}
	
	public void setFun(Interface.CommentCallBack fun){
		this.mCBfun = fun;
	}
	
	@Override
	public void convert(ViewHolder helper, final ForumDetailBean.ForumDetail item, final int position) {
		helper.setImageByUrl(R.id.bbs_detail_item_icon, item.getPic());
		
		helper.setText(R.id.bbsdetail_name_tv, item.getPoster());
		
		helper.getView(R.id.bbs_detail_item_sex).setVisibility(View.GONE);
		helper.getView(R.id.bbs_detail_comment_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					mCBfun.CommentCallBackFun(item.getLouceng(),item.getPoster());
				
			}
		});
		
		helper.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCBfun.CommentCallBackFun(item.getLouceng(),item.getPoster());
			}
		});
		
		String title = item.getTitle();
		// An empty title hides the role area and the title, a non-empty title shows both and sets
		// the text, and a null title leaves their visibility as it was.
		if (title!=null && title.equals("")) {
			helper.getView(R.id.bbs_detail_item_role_ll).setVisibility(View.GONE);
			helper.getView(R.id.bbs_detail_item_title).setVisibility(View.GONE);
		}else {
			if (title!=null) {
				helper.getView(R.id.bbs_detail_item_role_ll).setVisibility(View.VISIBLE);
				helper.getView(R.id.bbs_detail_item_title).setVisibility(View.VISIBLE);
				helper.setText(R.id.bbs_detail_item_title, title);
			}
		}
		
		helper.setText(R.id.bbs_detail_item_role, item.getGroup());
		helper.setText(R.id.bbs_detail_item_level,"LV."+ item.getLevel());
		helper.setText(R.id.bbs_detail_item_publishtime, item.getPostdatetime());
		helper.setText(R.id.bbs_detail_item_floor, item.getLouceng()+"楼");
		helper.setText(R.id.bbs_detail_item_loucheng_tv, item.getLouceng()+"楼");
		helper.setText(R.id.bbs_detail_item_devicetype, item.getLouceng()+"楼");
		helper.setText(R.id.bbs_detail_item_content, item.getMessage());
		helper.setText(R.id.bbs_detail_item_lv_role, item.getGroup());
		
		// Runs after the title block, so it decides the final visibility of the role area; the
		// item nickname must be non-null.
		if (item.getNickname().equals(nickname)) {
			helper.getView(R.id.bbs_detail_item_role_ll).setVisibility(View.VISIBLE);
			helper.setText(R.id.bbs_detail_item_role, "槽主");
		}else {
			helper.getView(R.id.bbs_detail_item_role_ll).setVisibility(View.GONE);
		}
		
		
	}

}
