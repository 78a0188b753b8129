/*
 * Shows the app's about text as HTML in a WebView, preferring a locally cached copy. onCreate
 * tries the cache first and posts a request to /app/about only when the cache is empty. OnResponse
 * parses the reply with Gson, stores the content through Utils.setAbout and calls loadContent
 * again, so the display always goes through the cache. Failures show as toasts: an empty cache, a
 * null response, or a nonzero result code with the server's message.
 */
package com.teldelia.ble.smartcar.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.AboutResult;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.JsonUtils;
import com.teldelia.ble.smartcar.utils.Utils;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 关于Activity
 */
@SuppressWarnings("deprecation")
public class AboutActivity extends BaseActivity {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inputphone);
        webView = (WebView) findViewById(R.id.webView1);

        /**
         * 首先加载本地关于内容
         */
        boolean result = loadContent();

        // The network fetch happens only on a cache miss, and loadContent has already shown the
        // network-error toast in that case.
        if (!result) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            request.postJsonRequest("/app/about",
                    JsonUtils.getJson(map), RESU_ABOUT);
        }

        WebSettings settings = webView.getSettings();
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        // Network image loading is blocked, so images the HTML points to on the network are not
        // fetched.
        settings.setBlockNetworkImage(true);

        settings.setLoadWithOverviewMode(false);
        settings.setMinimumFontSize(16);
        // 优先使用缓存:
        webView.getSettings()
                .setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    /**
     * Closes the screen, and takes a View so it can be bound as a click handler.
     */
    public void viewClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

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

    /**
     * 加载缓存中关于内容
     */
    private boolean loadContent() {


        String desc = Utils.getCacheAbout(this);

        // Null and empty strings both count as no cached content.
        if (TextUtils.isEmpty(desc)) {
            displayToast(R.string.network_error2);
            return false;
        }

        // With no base URL, relative links in the content have no origin to resolve against.
        webView.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);


        return true;
    }

    @Override
    public void OnResponse(String response, int requestCode) {
        if (response == null) {
            displayToast(R.string.network_error);
            return;
        }

        if (requestCode == RESU_ABOUT) {

            Gson gson = new Gson();
            AboutResult rs = gson.fromJson(response, AboutResult.class);
            // Code 0 means success: the new content is written to the cache and then read back
            // from it by loadContent.
            if (rs.getCode() == 0) {
                //保存到缓存
                Utils.setAbout(this, rs.getContent());
                loadContent();
            } else {
                displayToast(rs.getMessage());
            }

        }
    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean bean) {

    }

    /**
     * Request code passed to postJsonRequest and matched in OnResponse.
     */
    private static final int RESU_ABOUT = 0x00;
}
