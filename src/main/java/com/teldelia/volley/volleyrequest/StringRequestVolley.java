/*
 * Sends Volley string requests under a caller tag. get encodes an optional parameter map into the
 * URL, and post sends the map as a form body by overriding getParams. Both queue the request via
 * BaseRequest.addRequest and keep the latest one in a static field.
 */
package com.teldelia.volley.volleyrequest;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.StringRequest;
import com.teldelia.volley.BaseRequest;
import com.teldelia.volley.VolleyCallBackInterface;

import java.util.Map;

public class StringRequestVolley extends BaseRequest {

	private static StringRequest stringRequest;

	public StringRequestVolley(Context context) {
		super(context);
	}

	public static void get(Map<String, String> params, String url, String tag,
			final VolleyCallBackInterface<String> responseCallBack) {
		String getUrl = null;
		// A null or empty map sends the URL unchanged; otherwise createGetUrl adds the parameters.
		if (params == null || params.isEmpty())
			getUrl = url;
		else
			getUrl = createGetUrl(url, params);
		// The StringRequest constructor without a method argument issues a GET.
		stringRequest = new StringRequest(getUrl,
				responseCallBack.responseListener(),
				responseCallBack.errorListener());
		addRequest(stringRequest, tag);
	}

	/**
	 * responseCallBack is a raw type here, so its listener types are not checked against String at
	 * compile time.
	 */
	public static void post(final Map<String, String> params, String url, String tag,
			final VolleyCallBackInterface responseCallBack) {
		stringRequest = new StringRequest(Method.POST, url,
				responseCallBack.responseListener(),
				responseCallBack.errorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		addRequest(stringRequest, tag);
	}
}
