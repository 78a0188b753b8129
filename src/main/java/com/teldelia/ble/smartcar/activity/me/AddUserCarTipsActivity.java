/*
 * Shows one of three help screens for adding a car, picked by the "Tips-Type" string extra of the
 * launching intent. initView inflates the layout and looks up the views, and initData then fills
 * the title, tip heading, tip text and picture from string and image resources, so initData must
 * run after initView. The back arrow is the only registered click target and closes the screen.
 */
package com.teldelia.ble.smartcar.activity.me;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.StringUtils;

/**
 * Project 为用户添加车辆提供tips说明
 * class   AddUserCarTipsActivity
 */
public class AddUserCarTipsActivity extends BaseActivity {
	
	/** 返回 */
	private ImageView mIvback;
	/** 展示页面 */
	private ImageView mIvShow;
	/** 标题 */
	private TextView mTvTitle;
	/** tips标题 */
	private TextView mTvTipsTitle;
	/** tips内容第一部分 */
	private TextView mTvTipsContentOne;
	/** tips内容第二部分 */
	private TextView mTvTipsPartTwo;
	
	/**
	 * Value of the "Tips-Type" extra; null when the extra is absent.
	 */
	private String mTipsTag;

	@Override
	public void initData() {
		Intent  tipsIntent = getIntent();
		mTipsTag = tipsIntent.getStringExtra("Tips-Type");
		LogUtils.d("-----------" + mTipsTag);
		// A null or empty tag skips every branch, so the layout keeps its default content.
		if (!StringUtils.isEmpty(mTipsTag)) {
			// The three checks are independent string matches; a tag matching none of them, such
			// as "other", changes nothing on screen.
			if ("carnotips".equals(mTipsTag)) {
				mTvTipsTitle.setText(getResources().getString(R.string.what_carcode));
				mTvTipsContentOne.setText(getResources().getString(R.string.carcode_introduce));
				mIvShow.setImageResource(R.mipmap.img_tips_add_car_no);
				mTvTitle.setText(getResources().getString(R.string.carcode));
			}
			if ("carpowertips".equals(mTipsTag)) {
				mTvTipsTitle.setText(getResources().getString(R.string.what_fadong));
				mTvTipsContentOne.setText(getResources().getString(R.string.fadong_introduce));
				mIvShow.setImageResource(R.mipmap.img_tips_add_car_power_no);
				mTvTitle.setText(getResources().getString(R.string.fadongtype));
			}
			if ("tyre".equals(mTipsTag)) {
				mTvTipsTitle.setText(getResources().getString(R.string.what_luntaiguige));
				mTvTipsContentOne.setText(getResources().getString(R.string.luntaiguige_introduce1));
				// Only the tyre tip fills the second text part; the other two tips leave it as
				// laid out.
				mTvTipsPartTwo.setText(getResources().getString(R.string.luntaiguige_introduce2));
				mIvShow.setImageResource(R.mipmap.img_tips_add_car_tyre_type);
				mTvTitle.setText(getResources().getString(R.string.carmodel));
			}
		}
	}

	@Override
	protected void onViewClick(int viewId) {
		switch (viewId) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_add_car_tips);
		mTvTipsPartTwo = (TextView) findViewById(R.id.tv_tips_parttwo);
		mIvShow = (ImageView) findViewById(R.id.iv_show);
		mTvTipsContentOne = (TextView) findViewById(R.id.tv_tips_content_partone);
		mTvTipsTitle = (TextView) findViewById(R.id.tv_tips_title);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvback	= (ImageView ) findViewById(R.id.iv_back);
	}

	@Override
	public void initListener() {
	// Registers this activity as the listener, so a tap on the back arrow arrives in onViewClick
	// with the view id.
	mIvback.setOnClickListener(this);
	}
}
