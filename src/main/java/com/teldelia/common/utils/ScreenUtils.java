/*
 * Returns the display width in pixels from the Context's current display metrics.
 */
package com.teldelia.common.utils;

import android.content.Context;

/**
 * 屏幕工具类
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
