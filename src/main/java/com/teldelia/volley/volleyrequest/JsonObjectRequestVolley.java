/*
 * Sends Volley JSON-object requests for arbitrary data objects. post converts data to a JSON
 * string with FastJsonUtils, parses that string into a JSONObject and posts it. get turns an
 * optional map into query parameters and sends no body. Requests go through BaseRequest.addRequest
 * with a tag, and the latest one is kept in a static field shared by all callers.
 */
package com.teldelia.volley.volleyrequest;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.volley.BaseRequest;
import com.teldelia.volley.VolleyCallBackInterface;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequestVolley extends BaseRequest{
	private static JsonObjectRequest mJsonObjectRequest;

	public JsonObjectRequestVolley(Context context) {
		super(context);
	}

	public static <T> void post(String url, T data, String tag,
			final VolleyCallBackInterface<JSONObject> callBackInterface) {
		// A conversion result that is not a JSON object throws JSONException here; it is only
		// logged, nothing is queued and the callbacks never fire.
		try {
			JSONObject jsonObject = new JSONObject(
							FastJsonUtils.object2Json(data));
			// 根据data创建JsonObjectRequest对象
			mJsonObjectRequest = new JsonObjectRequest(Method.POST, url,
					jsonObject, callBackInterface.responseListener(),
					callBackInterface.errorListener());
			addRequest(mJsonObjectRequest, tag);
		} catch (JSONException e) {
			LogUtils.w("json to jsonObject fail");
		}
	}

	public static <T> void get(Map<String, String> params, String url,
			String tag, final VolleyCallBackInterface<JSONObject> callBackInterface) {
		String getUrl = null;
		// A null or empty map means the URL is used as is.
		if (params == null || params.isEmpty()) {
			getUrl = url;
		} else {
			getUrl = createGetUrl(url, params);
		}
		// A null body selects GET in Volley's JsonObjectRequest.
		mJsonObjectRequest = new JsonObjectRequest(getUrl, null,
				callBackInterface.responseListener(),
				callBackInterface.errorListener());
		addRequest(mJsonObjectRequest,tag);
	}
}
