/*
 * Thin logcat wrappers for error, info and debug levels. String.valueOf turns a null message into
 * "null" before it reaches Log.
 */
package com.bralefen.utils;

import android.util.Log;

/** Logcat lines by level. */
public final class LivingLog {
    private LivingLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
