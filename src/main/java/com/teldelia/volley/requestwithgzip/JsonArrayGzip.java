/*
 * Static helpers that build JsonArrayRequestGzip requests expecting a JSONArray reply. They queue
 * each request through BaseRequest.addRequest under a tag, so a new call cancels any pending one
 * with the same tag. The callback supplies both the success and the error listeners.
 */
package com.teldelia.volley.requestwithgzip;

import android.content.Context;

import com.android.volley.Request;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.volley.BaseRequest;
import com.teldelia.volley.VolleyCallBackInterface;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 请求数据是jsonArray的gzip请求
 * 请求的结果是jsonArray
 */
public class JsonArrayGzip extends BaseRequest {

    /**
     * Static, so each call overwrites the request kept by the previous one.
     */
    private static JsonArrayRequestGzip mJsonArrayRequestGzip;

    public JsonArrayGzip(Context context) {
        super(context);
    }

    /**
     * POST方式请求数据，list转成JSONArray作为请求体
     * path请求地址
     *
     */
    public static <T> void post(String path, ArrayList<T> list, String tag, final VolleyCallBackInterface<JSONArray> callback) {
        JSONArray jsonArray;
        try {
            // JSONArray throws JSONException when the converted text is not a JSON array. The
            // request is then never queued, and the callback is not called.
            jsonArray = new JSONArray(FastJsonUtils.listMap2Json(list));
            mJsonArrayRequestGzip = new JsonArrayRequestGzip(Request.Method.POST, path, jsonArray, callback.responseListener(), callback.errorListener());
            addRequest(mJsonArrayRequestGzip, tag);
        } catch (JSONException e) {
            LogUtils.w("json to jsonArray fail");
        }
    }

    /**
     * @param params
     * @param path
     * @param tag
     * @param callback GET方式请求数据,数组的子类元素是json类型
     */
    public static <T> void get(Map<String, String> params, String path, String tag, final VolleyCallBackInterface<JSONArray> callback) {
        // A null or empty map leaves path unchanged.
        if (params != null && !params.isEmpty()) {
            path = createGetUrl(path, params);
        }
        mJsonArrayRequestGzip = new JsonArrayRequestGzip(path, callback.responseListener(), callback.errorListener());
        addRequest(mJsonArrayRequestGzip, tag);
    }
}
