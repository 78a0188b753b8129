/*
 * Shows a grid of image paths, each with a checkbox, and keeps the ticked positions in its own set
 * so ticks survive view recycling. setImageList supplies the paths but does not refresh the view,
 * so the caller must notify afterwards. setChooseImageFun registers the listener told of each
 * change. getView loads the image through the application's shared loader and rebinds the checkbox
 * from the set each time.
 */
package com.teldelia.ble.smartcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.interfaces.Interface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 选图的网格: 每格一张图和一个勾选框, 勾选或取消时以 (位置, 路径, 是否选中) 回调
 */
public class LatestImageChooseAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList<String> imageList = new ArrayList<String>();
	/**
	 * Holds positions, not paths: a cell is ticked when its index is in this set.
	 */
	private final Set<Integer> chosen = new HashSet<Integer>();
	private Interface.ChoooseImageCallBk callBk;

	public LatestImageChooseAdapter(Context context) {
		this.context = context;
	}

	public void setChooseImageFun(Interface.ChoooseImageCallBk callBk) {
		this.callBk = callBk;
	}

	/**
	 * A null list becomes an empty one, so getCount returns 0 instead of throwing.
	 */
	public void setImageList(ArrayList<String> imageList) {
		this.imageList = imageList != null ? imageList : new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.latest_image_choose_item, parent, false);
		ExampleApplication.getInstance().imageLoader.displayImage(imageList.get(position),
				(ImageView) view.findViewById(R.id.latest_image_iv), ExampleApplication.getInstance().headoptions);
		final CheckBox check = (CheckBox) view.findViewById(R.id.latest_image_cb);
		// Restored from the set before the listener is attached, because a recycled view may still
		// show another cell's tick.
		check.setChecked(chosen.contains(position));
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click has already toggled the box, so isChecked gives the new state; for
				// example, ticking cell 4 adds 4 to the set and reports true.
				if (check.isChecked()) {
					chosen.add(position);
				} else {
					chosen.remove(position);
				}
				// With no callback set, the tick is only recorded in the set.
				if (callBk != null) {
					callBk.ChooseImageCallBkFun(position, imageList.get(position), check.isChecked());
				}
			}
		});
		return view;
	}
}
