/*
 * Dialog that shows the bundled user agreement HTML in a WebView and closes when its layout is
 * touched; the content view is set in the constructor so the views exist when onCreate runs init.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseDialog;

public class UserAgreementDialog extends BaseDialog {
	
	private WebView user_agreement_wv;
	private LinearLayout user_agreement_ll;
	private UserAgreementDialog mDialog;
	public UserAgreementDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.user_agreement);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		init();
	}

	@Override
	public void initView() {
		user_agreement_wv = (WebView) findViewById(R.id.user_agreement_wv);
		user_agreement_ll = (LinearLayout) findViewById(R.id.user_agreement_ll);
	}

	@Override
	public void initData() {
		// Kept so the anonymous touch listener can dismiss this dialog.
		mDialog = this;
		WebSettings setting = user_agreement_wv.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setAllowFileAccess(true);
		setting.setLoadWithOverviewMode(true);// 自适应屏幕
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		user_agreement_wv.loadUrl("file:///android_asset/User Agreement.html");
	}

	@Override
	public void setListener() {
		user_agreement_ll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dismisses on the first touch event of any kind, and returning false leaves the
				// event unconsumed.
				mDialog.dismiss();
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}

	

}
