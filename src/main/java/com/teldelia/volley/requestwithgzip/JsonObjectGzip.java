/*
 * Static helpers that build JsonObjectRequestGzip requests expecting a JSONObject reply and queue
 * them under a tag through BaseRequest.addRequest. GET appends the params to the address. POST
 * turns any object into JSON text with FastJsonUtils and parses that text into the body.
 */
package com.teldelia.volley.requestwithgzip;

import android.content.Context;

import com.android.volley.Request;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.volley.BaseRequest;
import com.teldelia.volley.VolleyCallBackInterface;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求数据是String字符串的gzip请求
 * 请求的结果是JSONObject
 */
public class JsonObjectGzip extends BaseRequest {

    /**
     * Shared static field, overwritten by every get and post call.
     */
    private static JsonObjectRequestGzip mJsonObjectRequestGzip;

    public JsonObjectGzip(Context context) {
        super(context);
    }

    /**
     * @param params
     * @param path
     * @param tag
     * @param callback GET方式请求数据
     */
    public static <T> void get(Map<String, String> params, String path, String tag, final VolleyCallBackInterface<JSONObject> callback) {
        // Parameters are appended only when the map has entries.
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
    public static <T> void post(String path, T body, String tag, final VolleyCallBackInterface<JSONObject> callback) {
        JSONObject jsonBody = null;
        try {
            FastJsonUtils.object2Json(body);
            // If the converted text is not a JSON object, the JSONException is caught here and
            // only logged. No request is queued, so the callback never runs.
            jsonBody = new JSONObject(FastJsonUtils.object2Json(body));
            mJsonObjectRequestGzip = new JsonObjectRequestGzip(Request.Method.POST, path, jsonBody, callback.responseListener(), callback.errorListener());
            addRequest(mJsonObjectRequestGzip, tag);
        } catch (JSONException e) {
            LogUtils.e("json to jsonObject fail");
        }
    }

}
