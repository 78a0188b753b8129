/*
 * Shows the four tyre IDs held by the application (left and right, front and rear) under a title
 * bar whose left button closes the screen. initData writes into the views found by initView, so
 * initView has to run first.
 */
package com.teldelia.ble.smartcar.activity.me;

import android.widget.TextView;

import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.widget.AppTitleBar;

public class ProjectActivity extends BaseActivity {

	private TextView mTvRR;
	private TextView mTvLR;
	private TextView mTvRF;
	private TextView mTvLF;
	private AppTitleBar mAppTitleBar;
	private ExampleApplication mExampleApplication;

	/**
	 * No view is registered for clicks here, and navigation goes only through the title bar
	 * listener.
	 */
	@Override
	protected void onViewClick(int viewId) {
		
	}

	@Override
	public void initData() {
		mExampleApplication = ExampleApplication.getInstance();
		// Each label shows the text the application holds for that wheel position when initData
		// runs.
		mTvLF.setText(mExampleApplication.getTyreIDLeftFront());
		mTvRF.setText(mExampleApplication.getTyreIDRihgtFront());
		mTvLR.setText(mExampleApplication.getTyreIDLeftRear());
		mTvRR.setText(mExampleApplication.getTyreIDRightRear());
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_project_model);
		mAppTitleBar = (AppTitleBar) findViewById(R.id.titlebar);
		mTvRR = (TextView) findViewById(R.id.tv_rr);
		mTvLR = (TextView) findViewById(R.id.tv_lr);
		mTvRF = (TextView) findViewById(R.id.tv_rf);
		mTvLF = (TextView) findViewById(R.id.tv_lf);
	}

	@Override
	public void initListener() {
		mAppTitleBar.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener() {
			
			@Override
			public void onRightClick() {
				
			}
			
			@Override
			public void onLeftClick() {
				finish();
			}
		});
	}

}
