/*
 * Lazily creates one Volley RequestQueue on the first call and returns that same queue afterwards;
 * later context arguments are ignored.
 */
package com.teldelia.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueManage {
    private static RequestQueue instance;

    public static RequestQueue getInstace(Context context) {
        if (instance == null) {
            instance = Volley.newRequestQueue(context);
        }
        return instance;
    }

}
