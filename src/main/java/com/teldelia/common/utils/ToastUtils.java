/*
 * Shows short toasts, with a variant that drops a repeat of the last shown text within 2 seconds.
 */
package com.teldelia.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtils {
    private static String lastText;
    private static long lastTime;

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 同一句提示在显示期间 (2 秒内) 不重复弹出
     */
    public static void showShortControl(Context context, String text) {
        long now = System.currentTimeMillis();
        // text must be non-null. Only the last shown text is remembered, so two texts that
        // alternate each still show. The window is measured on the wall clock.
        if (text.equals(lastText) && now - lastTime < 2000) {
            return;
        }
        // Only a shown toast updates the pair, so suppressed repeats do not extend the window.
        lastText = text;
        lastTime = now;
        showShort(context, text);
    }
}
