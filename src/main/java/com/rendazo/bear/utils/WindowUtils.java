/*
 * Converts dp to pixels by display density, rounding to nearest: 11 dp at density 1.5 gives 16.5 +
 * 0.5, truncated to 17.
 */
package com.rendazo.bear.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class WindowUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
