/*
 * Builds Volley JSON-array requests and hands them to BaseRequest.addRequest under a caller tag.
 * Responses and errors go to the listeners from the caller's VolleyCallBackInterface. post
 * serializes a list into a JSON array body, while get folds an optional query map into the URL.
 * Both methods store the newest request in one static field that all callers share and that each
 * call overwrites.
 */
package com.teldelia.volley.volleyrequest;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonArrayRequest;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.volley.BaseRequest;
import com.teldelia.volley.VolleyCallBackInterface;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequestVolley extends BaseRequest {
	/**
	 * Holds only the last request built by either method; each call replaces it.
	 */
	private static JsonArrayRequest mJsonArrayRequest;

	public JsonArrayRequestVolley(Context context) {
		super(context);
	}

	public static <T> void post(String url, ArrayList<T> list, String tag,
			final VolleyCallBackInterface<JSONArray> callBackInterface) {
		// If the serialized list does not parse as a JSON array, the JSONException is logged as a
		// warning and nothing is queued, so neither callback listener is ever called.
		try {
			// 根据list创建JsonArrayRequest对象
			JSONArray jsonArray = new JSONArray(
					FastJsonUtils.listMap2Json(list));
			mJsonArrayRequest = new JsonArrayRequest(Method.POST, url,
					jsonArray, callBackInterface.responseListener(),
					callBackInterface.errorListener());
			addRequest(mJsonArrayRequest, tag);
		} catch (JSONException e) {
			LogUtils.w("json to jsonArray fail");
		}
	}

	public static <T> void get(Map<String, String> params, String url,
			String tag, final VolleyCallBackInterface<JSONArray> callBackInterface) {
		String getUrl = null;
		// A null or empty map sends the URL unchanged; otherwise createGetUrl builds the URL with
		// the parameters.
		if (params == null || params.isEmpty()) {
			getUrl = url;
		} else {
			getUrl = createGetUrl(url, params);
		}
		// The JsonArrayRequest constructor without a method argument issues a GET.
		mJsonArrayRequest = new JsonArrayRequest(getUrl,
				callBackInterface.responseListener(),
				callBackInterface.errorListener());
		addRequest(mJsonArrayRequest,tag);
	}
}
