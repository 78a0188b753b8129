/*
 * Shows a swipeable full-screen preview of images passed in as a serializable map from integer
 * keys to image addresses, with a page counter. initData copies the map's keys into a list so that
 * each pager position has a fixed key. It inflates one page view per image and hands those views
 * to an adapter that adds and removes them as pages come and go. An image is loaded only when its
 * page is selected, and the page listener updates the counter at the same time.
 */
package com.teldelia.ble.smartcar.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.SerializableMapBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.imageshow.TouchImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BBSImagePreviewActivity extends BaseActivity {
	private ViewPager image_pager;
	private TouchImageView full_image;
	private MyViewPagerAdapter mAdapter;
	private List<View> mListView;
	private Map<Integer,String> imageMap;
	private TextView page_number;
	/**
	 * Keys in the order the map's key set returns them; pager position n shows
	 * imageMap.get(keyValuesList.get(n)).
	 */
	private List<Integer> keyValuesList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbsimage_preview);
		init();
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initView() {
		image_pager = (ViewPager) findViewById(R.id.image_pager);
		page_number = (TextView) findViewById(R.id.page_number);

	}

	@Override
	public void initData() {
		SerializableMapBean serializableMapBean =(SerializableMapBean)getIntent().getSerializableExtra("chooseImageMap");
		imageMap= serializableMapBean.getMap();
		keyValuesList= new ArrayList<Integer>();
		for (Integer item : imageMap.keySet()) {
			keyValuesList.add(item);
		}
		mListView = new ArrayList<View>();
		initListView();
		mAdapter = new MyViewPagerAdapter(mListView);
		image_pager.setAdapter(mAdapter);
		image_pager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Setting the listener does not report the starting page as selected, so page 0 is loaded
		// here. This needs the map to hold at least one image.
		loadImage(0, mListView.get(0));
		//页码处理
		page_number.setText(1+"/"+imageMap.size());
	}

	private void initListView() {
		for (int i = 0; i < imageMap.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.image_preview_item, null);
			mListView.add(view);
		}
	}
	private void loadImage(int num, View v) {
		// full_image is reassigned on every load, so it always refers to the page loaded last.
		full_image= (TouchImageView) v.findViewById(R.id.full_image);
		ExampleApplication.getInstance().imageLoader.displayImage(imageMap.get(keyValuesList.get(num))
				, full_image);	
	}
	private class MyViewPagerAdapter extends PagerAdapter {
		private List<View> tabList;
		public MyViewPagerAdapter(List<View> imageList) {
			tabList = imageList;
		}

		@Override
		public int getCount() {
			return tabList.size();
		}

		/**
		 * Pages are the pre-inflated views themselves, so each view is also its own page key, and
		 * isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(tabList.get(arg1));
			return tabList.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(tabList.get(arg1));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}


	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			// Positions are zero-based, so selecting position 2 of 5 images shows "3/5".
			page_number.setText(arg0+1+"/"+imageMap.size());
			loadImage(arg0, mListView.get(arg0));

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}
	@Override
	public void OnResponse(String result, int responseType) {

	}
	@Override
	public void onClick(View v) {

	}
	@Override
	public void RequestResponeCallBackFun(RequestResponeBean requestRespone) {
	}
	
	
}
