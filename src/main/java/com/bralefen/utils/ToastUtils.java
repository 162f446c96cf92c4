/*
 * Shows short or long toasts from any thread, switching to the main thread when needed. A null
 * context or empty text shows nothing.
 */
package com.bralefen.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** Toasts, shown on the main thread. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, false);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) showToast(context, context.getString(resId), false);
    }

    public static void showToast(Context context, String text, boolean longDuration) {
        if (context == null || TextUtils.isEmpty(text)) return;
        // Uses the application context when there is one, so a toast doesn't keep a finishing
        // activity alive.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = () -> Toast.makeText(app, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else new Handler(Looper.getMainLooper()).post(show);
    }
}
