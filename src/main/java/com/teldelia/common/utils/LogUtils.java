/*
 * Writes to Logcat under one fixed tag, gated by a static debug switch that starts on and is
 * shared by every caller.
 */
package com.teldelia.common.utils;

import android.util.Log;

/**
 * 日志工具类, 关闭调试后不再输出
 */
public class LogUtils {
    private static final String TAG = "smartcar";
    /**
     * Set through setLogIsDebug; while false, all four log methods return without output.
     */
    private static boolean isDebug = true;

    public static void setLogIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null".
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (isDebug) Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, String.valueOf(msg));
    }
}
