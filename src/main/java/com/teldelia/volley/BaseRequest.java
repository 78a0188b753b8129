/*
 * Shared base for the request helpers. It holds one static Volley RequestQueue and offers static
 * methods to queue a request under a tag and to append URL-encoded query parameters to a GET
 * address. The queue is assigned only by the constructor, so a subclass must be constructed at
 * least once before its static helpers run.
 */
package com.teldelia.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.teldelia.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 专门Request请求公共的静态方法封装
 *
 */
public class BaseRequest {
    private Context mContext;

    /**
     * Static and shared by every subclass. Each construction reassigns it from RequestQueueManage,
     * which hands back the same queue.
     */
    protected static RequestQueue requestQueue;
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    public BaseRequest(Context context) {
        mContext = context;
        requestQueue = RequestQueueManage.getInstace(context);
    }

    /**
     * @Title: addRequest
     * @Description: 添加网络请求到请求队列
     * @return void 返回类型
     */
    protected static void addRequest(Request request, String tag) {
        // 同一tag的url一次只能有一个请求
        LogUtils.e("1...请求的数据是");
        // Cancelling everything under the tag first means a new request replaces any still pending
        // with the same tag.
        requestQueue.cancelAll(tag);
        LogUtils.e("2...请求的数据是");
        request.setTag(tag);
        LogUtils.e("3...请求的数据是");
        requestQueue.add(request);
        LogUtils.e("4...请求的数据是");
        requestQueue.start();
        LogUtils.e("5...请求的数据是");
    }

    /**
     * 组装get请求参数
     *
     * @param url
     * @param params
     * @return
     */
    protected static String createGetUrl(String url, Map<String, String> params) {
        // Null params returns url unchanged. Example: url "a" with {k=v} gives "a?k=v"; url
        // "a?x=1" gives "a?x=1&k=v", since a separator is inserted after existing query text.
        if (params != null) {
            StringBuffer s = new StringBuffer(url);
            if (!url.contains("?")) {
                s.append('?');
            } else if (!url.endsWith("?") && !url.endsWith("&")) {
                s.append('&');
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey().toString();
                // A null value becomes an empty string, giving "k=". Keys are appended without
                // encoding.
                String value = entry.getValue() == null ? "" : entry.getValue().toString();
                s.append(key);
                s.append("=");
                try {
                    s.append(URLEncoder.encode(value, DEFAULT_PARAMS_ENCODING));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                s.append('&');
            }
            // Drops the trailing '&'. With url "a?" and empty params nothing was appended, so
            // nothing is removed.
            if (s.length() > url.length()) {
                s.deleteCharAt(s.length() - 1);
            }
            url = s.toString();
        }
        LogUtils.d("get请求地址url:" + url);
        return url;
    }

}
