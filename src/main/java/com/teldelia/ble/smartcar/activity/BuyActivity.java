/*
 * Shows purchase information in a WebView: onCreate configures the view and posts an empty JSON
 * body to /app/buy with request code RESU_ABOUT, and OnResponse parses the reply as AboutResult
 * and loads its HTML content. A non-zero code shows the server's message as a toast, and a null
 * reply shows the network-error string. Links in the page stay inside the WebView, except tel:
 * links, which go to the system.
 */
package com.teldelia.ble.smartcar.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.AboutResult;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.JsonUtils;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 购买信息页面
 */
public class BuyActivity extends BaseActivity {

	
	/**
	 * Request code shared by loadContent and OnResponse so the reply can be matched to its
	 * request.
	 */
	private static final int RESU_ABOUT = 0;
	
    private WebView webView;
    
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        
        webView = (WebView)findViewById(R.id.webView1); 
        
        
        WebSettings webSettings = webView.getSettings();
        webView.setWebChromeClient(new WebChromeClient(){  
            @Override  
            public void onProgressChanged(WebView view, int newProgress) {  
            }   
        }); 
        
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //取消滑动条
        webView.setVerticalScrollBarEnabled(false); //Set vertical scrollbar invisible
        webView.setHorizontalScrollBarEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);  
        // Images fetched over the network are not loaded while this is true; text and layout still
        // load.
        webSettings.setBlockNetworkImage(true);  
        webSettings.setLoadWithOverviewMode(false); 
        webSettings.setMinimumFontSize(16);  
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// tel: links go to the system handler and are not loaded into the
            	// WebView.
            	if(url.startsWith("tel:")){
            		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
             		startActivity(intent);
             		return true;
        		}
            	// Any other URL is loaded into this same WebView, and returning true stops the
            	// system from also handling it.
            	view.loadUrl(url);
            	//返回值是true的时候控制网页在WebView中去打开，如果为false调用系统浏览器或第三方浏览器打开
            	return true;
            }
        });
        
        
        // Cached copies are used whenever present, even if expired, and the network is used only
        // when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDefaultTextEncodingName("utf-8");//设置当前的编码方式--->utf-8;
        
        loadContent();
    }
    
    
    public void viewClick(View v) {  
        this.finish();  
    }  
    
    /**处理点击事件**/
	@Override
	public void onClick(View v) {
		
		// No view ids are handled, so every click falls through to default.
		switch (v.getId()) {
			
		default:
			break;
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

	@Override
	public void OnResponse(String resultContent, int requestType) {
		// A null body means the request failed, and nothing is parsed.
		if(resultContent == null) {
			displayToast(R.string.network_error);
			return;
		}
		 if (requestType == RESU_ABOUT) {
			Gson gson = new Gson();
			AboutResult result = gson.fromJson(resultContent,
					AboutResult.class);
			// Code 0 means success; the HTML is loaded with a null base URL, so relative links in
			// it have no page address to resolve against.
			if (result.getCode() == 0) {
				String content = result.getContent();
				
				webView.loadDataWithBaseURL(null, content, "text/html",  "utf-8", null);
						
			} else {
				String message = result.getMessage();
				displayToast(message);
			}
			return;
		 }
	}
	
	private boolean loadContent() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		// The body is JsonUtils.getJson of an empty map; onCreate ignores the true this method
		// always returns.
		request.postJsonRequest("/app/buy", JsonUtils.getJson(data), RESU_ABOUT);
        return true;
    }


	@Override
	public void RequestResponeCallBackFun(RequestResponeBean responeData) {
		
	}


	@Override
	public void initView() {
		
	}
	
	@Override
	public void setListener() {
		
	}


	@Override
	public void initData() {
		
	}
   
}
