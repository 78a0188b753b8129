/*
 * Detects a second click within 500 ms of the previous one. It uses a monotonic clock, and the
 * last click time is shared by every caller in the process.
 */
package com.teldelia.common.utils;

import android.os.SystemClock;

/**
 * 控件工具类
 */
public class WidgetUtils {
    private static final long DOUBLE_CLICK_TIME = 500;
    private static long sLastClickTime;

    /**
     * 距上一次点击不到 500 毫秒算连点
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // A zero last time means there was no earlier click. Every call, fast or not, becomes the
        // new reference point.
        boolean fast = sLastClickTime > 0 && Math.abs(now - sLastClickTime) < DOUBLE_CLICK_TIME;
        sLastClickTime = now;
        return fast;
    }
}
