/*
 * Builds an inflated layout holding a one-row GridView of image thumbnails for the given path
 * array; a host adds it to the screen through getView. The constructor runs initView, setListener
 * and initData in that order. The grid field must be found before the listener and adapter are
 * attached. initData fills chooseImageMap with index-to-path entries, and the click handler wraps
 * that map into an Intent extra for the preview activity, started for a result with request code
 * 20001.
 */
package com.teldelia.ble.smartcar.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.BBSImagePreviewActivity;
import com.teldelia.ble.smartcar.adapter.TieziImageShowAdapter;
import com.teldelia.ble.smartcar.bean.SerializableMapBean;

import java.util.HashMap;
import java.util.Map;

public class TieziImageShowView {

	private View mView;
	private Context mContext;
	private Activity mActivity;
	private GridView publishimageshow_gv;
	private TieziImageShowAdapter mAdapter;
	private String[] mImagePathArray;

	private Map<Integer, String> chooseImageMap;
	public TextView choose_count_tv;

	/**
	 * mImagePathArr must be non-null, because initData reads its length. The call order below
	 * matters: the second and third calls dereference the GridView that initView looks up.
	 */
	public TieziImageShowView(Activity mActivity, String[] mImagePathArr) {
		this.mActivity = mActivity;
		this.mContext = mActivity;
		this.mImagePathArray = mImagePathArr;
		initView();
		setListener();
		initData();
	}

	public void initView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.tieziimageshow, null);
		publishimageshow_gv = (GridView) mView.findViewById(R.id.publishimageshow_gv);
		choose_count_tv = (TextView) mView.findViewById(R.id.choose_count_tv);
	}

	public void setListener() {
		publishimageshow_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(mContext, BBSImagePreviewActivity.class);
				SerializableMapBean serializableMapBean = new SerializableMapBean();
				serializableMapBean.setMap(chooseImageMap);
				intent.putExtra("chooseImageMap", serializableMapBean);
				// Started from mActivity rather than mContext so that the result comes back to
				// that activity's onActivityResult under request code 20001.
				mActivity.startActivityForResult(intent, 20001);
			}
		});
	}

	public void initData() {
		// The map is rebuilt on each call. Keys 0..n-1 match both the array indices and the grid
		// positions.
		chooseImageMap = new HashMap<Integer, String>();
		initGridView(mImagePathArray.length);
		mAdapter = new TieziImageShowAdapter(mContext, mImagePathArray);
		publishimageshow_gv.setAdapter(mAdapter);
		for (int i = 0; i < mImagePathArray.length; i++) {
			chooseImageMap.put(i, mImagePathArray[i]);
		}
	}

	public View getView() {
		return this.mView;
	}

	private void initGridView(int count) {
		DisplayMetrics metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int totalPadding = 30;
		int itemCount = 3;
		// All cells are sized as if three fit across the screen, but the grid has one column per
		// image. For example, with a 1080 px screen and 5 images: itemWidth = (1080 - 30) / 3 =
		// 350 and gridWidth = 1750, so the grid is wider than the screen.
		int itemWidth = (width - totalPadding) / itemCount;
		int gridWidth = itemWidth * count;
		// Width is set explicitly, while height wraps the single row. LinearLayout params are used
		// here.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		publishimageshow_gv.setLayoutParams(params);
		publishimageshow_gv.setColumnWidth(itemWidth);
		publishimageshow_gv.setNumColumns(count);
		publishimageshow_gv.setHorizontalSpacing(2);
	}

}
