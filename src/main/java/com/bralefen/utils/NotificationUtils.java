/*
 * Opens either this app's details page or its notification settings page in system settings, both
 * started from the application context.
 */
package com.bralefen.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.bralefen.env.AppEnv;

/** Opens the system settings pages of this app. */
public final class NotificationUtils {
    private NotificationUtils() {
    }

    public static void openAppSettings() {
        Context ctx = AppEnv.getContext();
        start(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + ctx.getPackageName())));
    }

    public static void openNotificationSettings() {
        Context ctx = AppEnv.getContext();
        start(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName()));
    }

    private static void start(Intent intent) {
        // Starting from the application context instead of an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        AppEnv.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
