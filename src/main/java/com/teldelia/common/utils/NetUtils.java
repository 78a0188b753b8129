/*
 * Reports network connectivity by handing the Context to CommonUtils.isNetWorkConnected, adding no
 * logic of its own.
 */
package com.teldelia.common.utils;

import android.content.Context;

import com.teldelia.ble.smartcar.utils.CommonUtils;

/**
 * 网络工具类
 */
public class NetUtils {

    public static boolean isConnected(Context context) {
        return CommonUtils.isNetWorkConnected(context);
    }
}
