/*
 * Converts dp to pixels, rounded to the nearest pixel by adding 0.5 before truncating; for
 * example, 3 dp at density 1.5 gives 4.5 + 0.5, which is 5.
 */
package com.teldelia.common.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
