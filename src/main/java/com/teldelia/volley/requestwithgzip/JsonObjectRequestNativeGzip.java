/*
 * Static helpers that queue JsonObjectRequestGzip requests with a JSONObject reply under a tag via
 * BaseRequest.addRequest. post takes a ready JSONObject body and passes it through unchanged, so
 * no conversion step can fail before queueing.
 */
package com.teldelia.volley.requestwithgzip;

import android.content.Context;

import com.android.volley.Request;
import com.teldelia.volley.BaseRequest;
import com.teldelia.volley.VolleyCallBackInterface;

import java.util.Map;

import org.json.JSONObject;

/**
 * 请求数据是JSONObject的gzip请求
 * 请求的结果是JSONObject
 */
public class JsonObjectRequestNativeGzip extends BaseRequest {

    /**
     * Static and separate from the field in JsonObjectGzip; each call overwrites it.
     */
    private static JsonObjectRequestGzip mJsonObjectRequestGzip;

    public JsonObjectRequestNativeGzip(Context context) {
        super(context);
    }

    /**
     * @param params
     * @param path
     * @param tag
     * @param callback GET方式请求数据
     */
    public static <T> void get(Map<String, String> params, String path, String tag, final VolleyCallBackInterface<JSONObject> callback) {
        // With params {id=5} and path "u", the request goes to "u?id=5".
        if (params != null && !params.isEmpty()) {
            path = createGetUrl(path, params);
        }
        mJsonObjectRequestGzip = new JsonObjectRequestGzip(path, null, callback.responseListener(), callback.errorListener());
        addRequest(mJsonObjectRequestGzip, tag);
    }

    /**
     * @param path
     * @param body
     * @param tag
     * @param callback
     */
//    POST方式
    public static <T> void post(String path, JSONObject body, String tag, final VolleyCallBackInterface<JSONObject> callback) {
        // Because the queue is shared, this tag cancels any pending request queued under it,
        // whichever helper queued it.
        mJsonObjectRequestGzip = new JsonObjectRequestGzip(Request.Method.POST, path, body, callback.responseListener(), callback.errorListener());
        addRequest(mJsonObjectRequestGzip, tag);
    }


}
