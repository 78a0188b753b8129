/*
 * Shows an array of image locations as a list of image rows, each loaded through the application's
 * shared image loader with its headoptions settings. Rows are recycled through a ViewHolder tag,
 * so only new views are inflated.
 */
package com.teldelia.ble.smartcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.view.PublishImageShowView;

public class TieziImageShowAdapter extends BaseAdapter {
	static public class ViewHolder {
		private ImageView publishchooseimage_iv;
	}
	private String[] mImagePathArray;
	private Context mContext;
	private Activity mActivity;
	private PublishImageShowView mObject;
	
	public TieziImageShowAdapter(Context context, String[] images) {
		this.mContext = context;
		mImagePathArray =images;
	}

	public int getCount() {
		// The array must be non-null; its length sets the row count, and each entry is also the
		// item for its position.
		return mImagePathArray.length;
	}

	public Object getItem(int position) {
		return mImagePathArray[position];
	}

	public long getItemId(int id) {
		return id;
	}
	public View getView(final int position, View view, ViewGroup parent) {
		View v;
		ViewHolder viewholder = null;
		if (view == null) {
			viewholder = new ViewHolder();
			v = LayoutInflater.from(mContext).inflate(
					R.layout.tieziimageshow_item, null);
			viewholder.publishchooseimage_iv = (ImageView) v
				.findViewById(R.id.publishchooseimage_iv);
			v.setTag(viewholder);
		} else {
			v = view;
			viewholder = (ViewHolder) v.getTag();
		}
		// The load runs on every bind, recycled rows included, so a reused ImageView is pointed at
		// the image for its new position.
		ExampleApplication.getInstance().imageLoader.displayImage(
				mImagePathArray[position],viewholder.publishchooseimage_iv,
				ExampleApplication.getInstance().headoptions);
		return v;
	}

}
