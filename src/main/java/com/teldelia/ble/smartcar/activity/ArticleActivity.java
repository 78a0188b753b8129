/*
 * Displays one article: the title comes from the Article passed in the launching intent, and the
 * body is HTML fetched from the server. Every onStart posts a request to /article/ followed by the
 * article id. OnResponse parses the reply with Gson, keeps the HTML in url and loads it into the
 * WebView. The article and the HTML are saved with the instance state and read back in
 * onRestoreInstanceState. The back key first steps back through the WebView's own history before
 * closing the screen.
 */
package com.teldelia.ble.smartcar.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.Article;
import com.teldelia.ble.smartcar.beforebean.ArticleHtml;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 文章显示Activity
 *
 */
public class ArticleActivity extends BaseActivity {
    private Article art;
    private TextView article;
    /**
     * Holds the HTML body of the article, not an address, and is what gets saved with the instance
     * state.
     */
    private String url = new String();
    private WebView webView;
    /**
     * Request code matched in OnResponse.
     */
    public static final int LOADARTICLE = 101;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        article = (TextView) findViewById(R.id.articletitle);
        webView = (WebView) findViewById(R.id.webView);
        // The intent must carry a non-null article, because its title is read straight away.
        art = (Article) getIntent().getSerializableExtra("article");
        article.setText(art.getTitle());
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
        settings.setBlockNetworkImage(true);

        settings.setLoadWithOverviewMode(false);
        settings.setMinimumFontSize(16);
        // 优先使用缓存:
        webView.getSettings()
                .setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Pages opened from links inside the article are stepped back one at a time before the
            // activity closes.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable("article", art);
        savedInstanceState.putSerializable("url", url);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate has already read the article from the intent, and this replaces it with the
        // saved copy.
        art = (Article) savedInstanceState.getSerializable("article");
        url = (String) savedInstanceState.getString("url");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on each onStart, so the article is fetched again every time the screen becomes
        // visible.
        HashMap<String, Object> map = new HashMap<String, Object>();
        request.postJsonRequest("/article/" + art.getId(),
                map, LOADARTICLE);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void OnResponse(String response, int requestCode) {
        if (response == null) {
            displayToast(R.string.network_error);
            return;
        }
        if (LOADARTICLE == requestCode) {

            Gson gson = new Gson();
            ArticleHtml result = (ArticleHtml) gson.fromJson(response, ArticleHtml.class);
            // Only code -1 counts as failure here; any other code loads the returned HTML.
            if (result.getCode() == -1) {
                displayToast(result.getMessage());
                return;
            }
            url = result.getHtml();
            webView.loadDataWithBaseURL(null, url,
                    "text/html", "utf-8", null);

        }
    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean bean) {

    }

    @Override

    public void onClick(View v) {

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
