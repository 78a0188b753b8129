/*
 * Shows an advertisement page in a WebView. The URL comes from the launching intent's AD_WEB_URL
 * extra, or else from the AD_WEB_URL value stored in SPUtils. Links open inside the same WebView.
 * A loading dialog stays up until the first page finishes. The title bar's left button leaves for
 * LeaderActivity.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.widget.AppTitleBar;

public class ShowADActivity extends BaseActivity {
	private AppTitleBar mTitlebar;
	private Intent mOwnIntent;
	private String mWebUrl;//从跳转的意图中获取
	private String mUrl;//从sp中获取
	private WebView mWebViewAD;

	@Override
	protected void onViewClick(int v) {

	}

	@Override
	public void initData() {
		
		// initData relies on mWebViewAD having been set by initView.
		mOwnIntent = getIntent();
		mWebUrl = mOwnIntent.getStringExtra("AD_WEB_URL");
		mUrl = SPUtils.getString(this,"AD_WEB_URL");
		
		// Below KITKAT, image loading is deferred and switched on in onPageFinished, so text
		// appears before images.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			mWebViewAD.getSettings().setLoadsImagesAutomatically(true);//显示网页图片
		 }else{
			 mWebViewAD.getSettings().setLoadsImagesAutomatically(false);//不显示网页图片
		 }
		showLoadingDialog("加载中...", true, false);

		//打开JavaScript脚本支持
		mWebViewAD.getSettings().setJavaScriptEnabled(true);
		//系统的WebViewClient,点击跳转网页不会匹配到浏览器
		mWebViewAD.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			 //网页加载完成时调用
			 @Override
			 public void onPageFinished(WebView view, String url) {
				 if(!mWebViewAD.getSettings().getLoadsImagesAutomatically()){
					 mWebViewAD.getSettings().setLoadsImagesAutomatically(true);//当网页加载完成时再显示网页图片
				 }
				 dismissLoadingDialog();
			 }
		});
		// The intent URL takes priority. The stored URL is used only when the intent supplies
		// none.
		if(!StringUtils.isEmpty(mWebUrl)){
			mWebViewAD.loadUrl(mWebUrl);
		}else if(!StringUtils.isEmpty(mUrl)){
			mWebViewAD.loadUrl(mUrl);
		}

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_show_ad);
		mWebViewAD = (WebView) findViewById(R.id.wv_adcontext);
		mTitlebar = (AppTitleBar) findViewById(R.id.titlebar);
	}

	@Override
	public void initListener() {
		mTitlebar.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener(){
			@Override
			public void onLeftClick() {
				// Goes to LeaderActivity and finishes, so back navigation does not return to the
				// ad.
				Intent intent = new Intent(ShowADActivity.this, LeaderActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void onRightClick() {

			}
		});
	}


}
