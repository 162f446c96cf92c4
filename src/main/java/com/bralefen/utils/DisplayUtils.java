/*
 * Converts dp to pixels and reads the screen size from the app context's display metrics, which
 * are fetched fresh on every call.
 */
package com.bralefen.utils;

import android.util.DisplayMetrics;

import com.bralefen.env.AppEnv;

/** Sizes on the app's display. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    private static DisplayMetrics metrics() {
        return AppEnv.getContext().getResources().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds positive sizes to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dip2px(int dp) {
        return dip2px((float) dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
