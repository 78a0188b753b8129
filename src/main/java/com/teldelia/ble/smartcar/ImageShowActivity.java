/*
 * Shows a full-screen gallery: the starting intent passes a list of image URLs and the URL that
 * was tapped, and the pager opens on that image. initListView inflates one page per URL up front,
 * the adapter hands those same views to the ViewPager, and ImageLoader fetches each image only
 * when its page is selected. The page-change listener keeps clickId and the "n/total" counter in
 * step with the pager and starts the load. Each page shows a progress bar with a percent text
 * while loading, the image when done, and a retry text after failure or cancellation.
 */
package com.teldelia.ble.smartcar;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.imageshow.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;
import java.util.List;

public class ImageShowActivity extends BaseActivity{
	private ViewPager image_pager;
	TouchImageView full_image;//显示的图片
	private TextView page_number;
	TextView progress_text;
	ProgressBar progress;
	TextView retry;
	private ImageView zzq_title_goback_iv;
	private MyViewPagerAdapter mAdapter;
	private List<View> mListView;
	/**
	 * initData replaces this with the intent's list; every index used by the pager, the page list
	 * and the counter refers to this list.
	 */
	private ArrayList<String> imageUrl=new ArrayList<>();
	private String clickUrl="";

	/**
	 * 当前显示图片的下标
	 */
    private int clickId=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        init();
    }
    @Override
    public void initView() {
    	image_pager=(ViewPager)findViewById(R.id.image_pager);
    	page_number=(TextView)findViewById(R.id.page_number);
    	zzq_title_goback_iv=(ImageView)findViewById(R.id.zzq_title_goback_iv);
    }

    @Override
    public void setListener() {
    	zzq_title_goback_iv.setOnClickListener(this);
    }

    @Override
    public void initData() {
    	//在初始化数据之前就设置list
    	mListView=new ArrayList<View>();
    	// 获取到接口传过来的图片信息
        imageUrl = getIntent().getStringArrayListExtra("imageUrl");
    	//获取到接口传过来的被点击图片的地址
 		clickUrl=this.getIntent().getStringExtra("clickUrl");
 		// The tapped URL is turned into an index before any pages exist; a URL not found in the
 		// list opens the first image.
 		clickId=getClickId(clickUrl);
 		initListView();
 		// The counter is one-based: index 2 of five images reads "3/5".
 		page_number.setText((clickId+1)+"/"+imageUrl.size());
 		mAdapter=new MyViewPagerAdapter(mListView);
 		image_pager.setAdapter(mAdapter);
 		image_pager.setOnPageChangeListener(new MyOnPageChangeListener());
 		// Any other start index reaches onPageSelected, which loads that page's image.
 		image_pager.setCurrentItem(clickId);
 		//停在第一页时不会触发页面切换回调，需手动加载
 		if(clickId==0){
 			loadViewPageImage(0,mListView.get(0));
 		}
    }

    @Override
    public void onClick(View v) {
        // the only listener is the back arrow
        finish();
    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean reponeBean) {

    }

    @Override
    public void OnResponse(String json, int id) {

    }
	//页面切换时更新页码并加载图片
	private class MyOnPageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Each selection loads again, so returning to a page fetches its image again through
			// the loader.
			clickId=position;
			page_number.setText((position+1)+"/"+imageUrl.size());
			loadViewPageImage(position,mListView.get(position));
		}
		
	}
	/**
	 * Serves the prebuilt views directly, so the page count equals the URL count and each position
	 * always maps to the same view.
	 */
	private  class MyViewPagerAdapter extends PagerAdapter{
		private List<View> views;
		public  MyViewPagerAdapter(List<View> views) {
			this.views=views;
		}

		@Override
		public int getCount() {
			return views.size();
		}
		//instantiateItem:实例化项目
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(views.get(position));//此时添加
			return views.get(position);
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(views.get(position));//此时删除
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so an identity check is the match.
			return arg0==arg1;
		}
	}
	//根据imageUrl的长度，按要求初始化listView的大小
	private List<View> initListView(){
		for(int i=0;i<imageUrl.size();i++){
			View view = LayoutInflater.from(this).inflate(R.layout.details_imageshow_item, null);
			mListView.add(view);
		}
		return mListView;
	}
	/**
	 * 将被点击图片的地址转化为其在列表中的下标，用于viewPager.setCurrentItem
	 * @param clickUrl--点击图片的地址
	 * @return 下标，找不到时为0
	 */
	private int getClickId(String clickUrl) {
		// Searches in order using equals, so the first match wins if a URL appears twice.
		for(int i=0;i<imageUrl.size();i++){
			if(imageUrl.get(i).equals(clickUrl)){
				return i;
			}
				
		}
		return 0;
	}
	/**
	 * 输入position和View对图片来填充数据
	 * */
	private  void loadViewPageImage(final int mPosition,View mV){
		// These fields now point at the child views of the page being loaded. The loader callbacks
		// below update this page's own views, held in the local copies.
		final TouchImageView full_image=this.full_image=(TouchImageView)mV.findViewById(R.id.full_image);
		final TextView progress_text=this.progress_text=(TextView)mV.findViewById(R.id.progress_text);
		final ProgressBar progress=this.progress=(ProgressBar)mV.findViewById(R.id.progress);
		final TextView retry=this.retry=(TextView)mV.findViewById(R.id.retry);
		// Retry runs the whole load again for the same position and page view, and sets a new
		// retry listener each time.
		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadViewPageImage(mPosition,mV);
			}
		});
		ImageLoader.getInstance().displayImage(imageUrl.get(mPosition),full_image,
				application.backgroundoptions,new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				progress.setVisibility(View.VISIBLE);
				progress_text.setVisibility(View.VISIBLE);
				full_image.setVisibility(View.GONE);
				retry.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				progress.setVisibility(View.GONE);
				progress_text.setVisibility(View.GONE);
				full_image.setVisibility(View.GONE);
				retry.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2){
				progress.setVisibility(View.GONE);
				progress_text.setVisibility(View.GONE);
				full_image.setVisibility(View.VISIBLE);
				retry.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				progress.setVisibility(View.GONE);
				progress_text.setVisibility(View.GONE);
				full_image.setVisibility(View.GONE);
				retry.setVisibility(View.VISIBLE);
			}
		},new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current,
					int total) {
				// Shows the percent of bytes received: 512 of 2048 gives 25%.
				progress_text.setText((Math.round((100.0f * current) / total))+"%");
			}
		});	
	}
}
