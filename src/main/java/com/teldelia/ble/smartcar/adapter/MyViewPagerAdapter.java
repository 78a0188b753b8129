/*
 * Feeds a ViewPager of banner images. setData supplies the image views and their banners as
 * parallel lists, where index i of each belongs together. getCount makes the pager practically
 * endless, and instantiateItem maps each page onto a list entry, building a copy of the view when
 * it is already attached elsewhere.
 */
package com.teldelia.ble.smartcar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldelia.ble.smartcar.ImageShowActivity;
import com.teldelia.ble.smartcar.bean.BannersBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛轮播图: 页数很大, 第 position 页显示第 position % size 张, 轮播只需一直往后翻.
 * clickable 时点一张图打开大图浏览 (ImageShowActivity), 从这一张开始.
 */
public class MyViewPagerAdapter extends PagerAdapter {
	private final Activity activity;
	private final boolean clickable;
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<BannersBean.Banner> banners = new ArrayList<BannersBean.Banner>();

	public MyViewPagerAdapter(Activity activity, boolean clickable) {
		this.activity = activity;
		this.clickable = clickable;
	}

	public void setData(List<ImageView> views, List<BannersBean.Banner> banners) {
		this.views = views;
		this.banners = banners;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero pages while the list is empty keeps instantiateItem from being reached, since its
		// position % views.size() would divide by zero.
		return views.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With three views, page 7 shows view 1 and page 8 shows view 2.
		final int index = position % views.size();
		ImageView view = views.get(index);
		// With one or two banners a neighbouring page may hold this banner's view: this page gets
		// its own, with the same picture.
		if (view.getParent() != null) {
			ImageView copy = new ImageView(activity);
			copy.setLayoutParams(view.getLayoutParams());
			copy.setScaleType(view.getScaleType());
			// The copy gets its picture from banners at the same index, so banners needs at least
			// as many entries as views.
			ImageLoader.getInstance().displayImage(banners.get(index).getImg(), copy);
			view = copy;
		}
		container.addView(view);
		if (clickable) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The URL list is built at click time from the current banners, and index
					// picks the tapped one as the starting picture.
					ArrayList<String> urls = new ArrayList<String>();
					for (BannersBean.Banner banner : banners) {
						urls.add(banner.getImg());
					}
					Intent intent = new Intent(activity, ImageShowActivity.class);
					intent.putStringArrayListExtra("imageUrl", urls);
					intent.putExtra("clickUrl", urls.get(index));
					activity.startActivity(intent);
				}
			});
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
