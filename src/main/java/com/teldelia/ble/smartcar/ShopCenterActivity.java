/*
 * Shows the shop web page inside a WebView with JavaScript on, and lets the page close this screen
 * through a JavaScript bridge named shopcenter. Links load in the same WebView, except tel: links,
 * which go to the system. The back key steps back through the page history before leaving the
 * screen.
 */
package com.teldelia.ble.smartcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;

public class ShopCenterActivity extends BaseActivity {

    private WebView shopecenter_wv;


    @Override
    public void OnResponse(String result, int id) {

    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean res) {

    }

    @Override
    public void initView() {
        shopecenter_wv= (WebView) findViewById(R.id.shopecenter_wv);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {


        WebSettings settings = shopecenter_wv.getSettings();


        // JavaScript is needed for the page and for the bridge registered below; the page may also
        // open windows, use plugins and read files.
        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);


        settings.setPluginState(WebSettings.PluginState.ON);


        settings.setAllowFileAccess(true);

        settings.setLoadWithOverviewMode(true);

        // Overview mode with a single-column layout fits the page to the screen width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        shopecenter_wv.setWebViewClient(new MyWebViewClient());
        shopecenter_wv.loadUrl("http://www.vendor.example/m/index.aspx");
        // The bridge object is visible to the page's scripts under the name shopcenter, and only
        // its methods marked JavascriptInterface can be called.
        shopecenter_wv.addJavascriptInterface(new javaScriptFunction(this), "shopcenter");

        shopecenter_wv.setWebChromeClient(new WebChromeClient());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键优先在网页内后退
        if (keyCode == KeyEvent.KEYCODE_BACK && shopecenter_wv.canGoBack()) {
            shopecenter_wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_center);
        init();
    }

    /**
     * Bridge object exposed to the page; finishShopCenter closes the screen by calling finish on
     * mCtx, not on the stored context.
     */
    public class javaScriptFunction {

        private Context context;

        public javaScriptFunction(Context context) {

            this.context = context;

        }


        //供js调用，关闭商城页面
        @JavascriptInterface
        public void finishShopCenter() {

            mCtx.finish();
        }


    }


    public class MyWebViewClient extends WebViewClient {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // tel: links are handed to the system as a view intent instead of being loaded in the
            // page.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                startActivity(intent);


                return true;
            }

            // All other URLs load in this same WebView; returning true tells the WebView the load
            // was handled here.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

    }

}
