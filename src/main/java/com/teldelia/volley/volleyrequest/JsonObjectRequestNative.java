/*
 * Builds Volley JSON-object requests from a JSONObject the caller has already built, and queues
 * them through BaseRequest.addRequest under a tag. post sends the object as the body, while get
 * sends no body and folds an optional parameter map into the URL. Each call replaces the request
 * held in one static field.
 */
package com.teldelia.volley.volleyrequest;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.teldelia.volley.BaseRequest;
import com.teldelia.volley.VolleyCallBackInterface;

import java.util.Map;

import org.json.JSONObject;

public class JsonObjectRequestNative extends BaseRequest{
	private static JsonObjectRequest mJsonObjectRequest;

	public JsonObjectRequestNative(Context context) {
		super(context);
	}

	public static <T> void post(String url, JSONObject jsonObject, String tag,
			final VolleyCallBackInterface<JSONObject> callBackInterface) {
		// 根据jsonObject创建JsonObjectRequest对象
		mJsonObjectRequest = new JsonObjectRequest(Method.POST, url,
				jsonObject, callBackInterface.responseListener(),
				callBackInterface.errorListener());
		// The request is queued with the caller's tag, and the callback's listeners receive the
		// response or the error.
		addRequest(mJsonObjectRequest, tag);
	}

	public static <T> void get(Map<String, String> params, String url,
			String tag, final VolleyCallBackInterface<JSONObject> callBackInterface) {
		String getUrl = null;
		// Null or empty params leave the URL as given.
		if (params == null || params.isEmpty()) {
			getUrl = url;
		} else {
			getUrl = createGetUrl(url, params);
		}
		// A null body makes Volley's JsonObjectRequest choose GET for this constructor.
		mJsonObjectRequest = new JsonObjectRequest(getUrl, null,
				callBackInterface.responseListener(),
				callBackInterface.errorListener());
		addRequest(mJsonObjectRequest,tag);
	}
}
