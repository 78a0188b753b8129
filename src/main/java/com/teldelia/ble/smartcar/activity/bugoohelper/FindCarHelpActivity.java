/*
 * Shows find-car guidance whose title and button depend on the JumpTag extra. Its button opens
 * FindCarActivity and closes this page.
 */
package com.teldelia.ble.smartcar.activity.bugoohelper;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.common.utils.StringUtils;

public class FindCarHelpActivity extends BaseActivity {

	private TextView mTvtitle;
	private ImageView mIvback;
	private Intent mIntent;
	private String mJumpTag ;
	private Button mBtnfindcar; //找爱车的button

	@Override
	public void initData() {
		mIntent = getIntent();
		mJumpTag = mIntent.getStringExtra("JumpTag");
		// The tag is trimmed before comparing. A missing or empty tag, or any other value, leaves
		// the title and button as the layout defines them.
		if(!StringUtils.isEmpty(mJumpTag)){
			if("助手小布".equals(mJumpTag.trim())){
				mTvtitle.setText("找爱车");
				mBtnfindcar.setVisibility(View.VISIBLE);
			}else if ("找爱车帮助".equals(mJumpTag.trim())){
				mTvtitle.setText("帮助");
				mBtnfindcar.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onViewClick(int v) {
		switch (v) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_find_car:
				//找爱车 跳转到找爱车的页面
				Intent intent  = new Intent(this, FindCarActivity.class);
				startActivity(intent);
				// Finishing after the start replaces this page with the find-car page in the back
				// stack.
				finish();
				break;
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_find_car_help);
		mBtnfindcar = (Button) findViewById(R.id.btn_find_car);
		mTvtitle = (TextView) findViewById(R.id.tv_title);
		mIvback = (ImageView) findViewById(R.id.iv_back);
	}

	@Override
	public void initListener() {
		mBtnfindcar.setOnClickListener(this);
		mIvback.setOnClickListener(this);
	}
}
