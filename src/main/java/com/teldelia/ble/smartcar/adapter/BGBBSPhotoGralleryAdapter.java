/*
 * Shows a two-level photo gallery. The outer list has one row per timelist string, with the string
 * as a header and a grid of that key's paths taken from mdatas. Tapping a header collapses or
 * expands its grid and swaps the header's left icon. The inner MyGridViewAdapter loads each path
 * as a local file through the application's image loader with headoptions. Every timelist entry
 * needs a list in mdatas, because the inner adapter calls size on it.
 */
package com.teldelia.ble.smartcar.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.view.MyGridView;

import java.util.List;
import java.util.Map;


public class BGBBSPhotoGralleryAdapter extends BaseAdapter {

	private Activity activity;
	private List<String> timelist;
	/**
	 * Keyed by the same strings as timelist; each value holds the file paths for that group.
	 */
	private Map<String, List<String>> mdatas;
	private ExampleApplication application;

	public BGBBSPhotoGralleryAdapter(Activity activity,
			List<String> timelist, Map<String, List<String>> mdatas) {
		super();
		this.activity = activity;
		this.timelist = timelist;
		this.mdatas = mdatas;
		application = ExampleApplication.getInstance();
	}

	@Override
	public int getCount() {
		return timelist.size();
	}

	@Override
	public Object getItem(int position) {
		return timelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		View view;
		if (convertView==null) {
			mHolder = new ViewHolder();
			view = View.inflate(activity,
					R.layout.bbs_photos_gallery_grid, null);
			mHolder.bbs_photo_item_time = (TextView) view
					.findViewById(R.id.bbs_photo_item_time);
			mHolder.bbs_photo_item_gv = (MyGridView) view
					.findViewById(R.id.bbs_photo_item_gv);
			view.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		
		String time = timelist.get(position);
		mHolder.bbs_photo_item_time.setText(time);
		final TextView tv = mHolder.bbs_photo_item_time;
		final MyGridView gridView = mHolder.bbs_photo_item_gv;
		// Visible grid: it collapses, gets icon lt_94, and the background resource lt_95 replaces
		// the color set just before; hidden grid: it expands with icon lt_93 and the plain
		// background color.
		mHolder.bbs_photo_item_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Drawable drawable2;
				if (gridView.getVisibility() == View.VISIBLE) {
					
					drawable2= activity.getResources().getDrawable(R.drawable.lt_94);
					gridView.setVisibility(View.GONE);
					
					tv.setBackgroundColor(activity.getResources().getColor(R.color.bugoohelperbg));
					tv.setBackgroundResource(R.drawable.lt_95);
					
				}else {
					
					drawable2= activity.getResources().getDrawable(R.drawable.lt_93);
					gridView.setVisibility(View.VISIBLE);
					tv.setBackgroundColor(activity.getResources().getColor(R.color.bugoohelperbg));
					
				}
				// setCompoundDrawables uses the bounds it is given, so they are set to the
				// drawable's minimum size.
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
				tv.setCompoundDrawables(drawable2, null, null, null);
				
			}
		});
		// A fresh inner adapter is created on every bind, so a recycled row shows the paths for
		// its new key.
		MyGridViewAdapter adapter = new MyGridViewAdapter(mdatas.get(time));
		mHolder.bbs_photo_item_gv.setAdapter(adapter);
		return view;
	}

	
	
	/**
	 * Non-static inner class, so it can reach the outer activity and application fields.
	 */
	public class MyGridViewAdapter extends BaseAdapter{
		private List<String> pplist;

		public MyGridViewAdapter(List<String> pplist) {
			this.pplist = pplist;
		}

		@Override
		public int getCount() {
			return pplist.size();
		}

		@Override
		public Object getItem(int position) {
			return pplist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView==null) {
				view = View.inflate(activity,
						R.layout.bbs_photos_gallery_grid_item, null);
			}else{
				view = convertView;
			}
			ImageView iv = (ImageView) view.findViewById(R.id.bbs_photo_item_gv_item_iv);
			String iname = "file://"+pplist.get(position);
			application.imageLoader.displayImage(iname, iv, application.headoptions);
			return view;
		}
		
	}
	
	/**
	 * Caches the header and grid views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView bbs_photo_item_time;
		private MyGridView bbs_photo_item_gv;
	}
	
}
