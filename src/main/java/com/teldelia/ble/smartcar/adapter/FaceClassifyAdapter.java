/*
 * Adapts the emoji category list into plain centred TextViews, one per category, with a single
 * selected index. setSelectPosition changes the index and refreshes the list. getView then colours
 * only the row at that index with the pressed background.
 */
package com.teldelia.ble.smartcar.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.bean.ClassifyBean;

import java.util.ArrayList;

/**
 * 发帖表情面板下方的分类条: 每个分类一格, 当前分类高亮
 */
public class FaceClassifyAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList<ClassifyBean> classifyList;
	/**
	 * Starts at the first category. There is no range check, so an index outside the list
	 * highlights nothing.
	 */
	private int selectPosition = 0;

	public FaceClassifyAdapter(Activity activity, ArrayList<ClassifyBean> classifyList) {
		this.activity = activity;
		this.classifyList = classifyList;
	}

	public void setSelectPosition(int position) {
		selectPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return classifyList.size();
	}

	@Override
	public Object getItem(int position) {
		return classifyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view can be cast to TextView because this adapter creates nothing but
		// TextViews.
		TextView view = convertView != null ? (TextView) convertView : new TextView(activity);
		view.setGravity(Gravity.CENTER);
		view.setText(classifyList.get(position).getClassify());
		// The background is set in both branches so that a recycled view that was highlighted
		// loses the colour.
		view.setBackgroundResource(position == selectPosition ? R.color.pressed_bg : R.color.white);
		return view;
	}
}
