/*
 * Adapts Volley's listener interfaces to two abstract methods. responseListener and errorListener
 * each build a new listener that logs the result and forwards it to onSuccessResponse or
 * onErrResponse. Each call replaces the stored listener field, so only the most recently built one
 * is kept.
 */
package com.teldelia.volley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldelia.common.utils.LogUtils;

public abstract class VolleyCallBackInterface<T> {

    //响应成功的回调
    private Response.Listener<T> mListener;
    //响应失败的回调
    private Response.ErrorListener mErrListener;

    public Response.Listener<T> responseListener() {
        mListener = new Response.Listener<T>() {

            @Override
            public void onResponse(T response) {
                LogUtils.e("response---------:" + response);
                onSuccessResponse(response);
            }
        };

        return mListener;
    }

    public Response.ErrorListener errorListener() {
        mErrListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("onErrorResponse---------:" + error.toString());
                onErrResponse(error);
            }
        };

        return mErrListener;
    }

    /**
     * 响应成功抽象回调
     *
     * @param response
     */
    public abstract void onSuccessResponse(T response);

    /**
     * 响应失败抽象回调
     *
     * @param error
     */
    public abstract void onErrResponse(VolleyError error);
}
