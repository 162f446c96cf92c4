package com.bralefen.env;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.bralefen.manager.PreferenceManager;

import java.util.List;

/** The app-wide context and the state of the app's own tasks; set up once by the Application. */
public final class AppEnv {
    public static final String KEY_MESSAGE_TAB_HIDDEN = "key_message_tab_hidden";
    private static Context context;

    private AppEnv() {
    }

    public static void init(Application app) {
        context = app.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** True once the app context is there. */
    public static Boolean isEnvOk() {
        return context != null;
    }

    /** The message tab is hidden when the server's config says so (stored under KEY_MESSAGE_TAB_HIDDEN). */
    public static boolean isMessageTabHidden() {
        return PreferenceManager.getBoolean(KEY_MESSAGE_TAB_HIDDEN, false);
    }

    /** True when one of the app's tasks has the main screen (com.alvevo.wedding.home.ui.MainActivity) in it. */
    public static boolean isMainActivityInTask() {
        if (context == null) return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info != null && info.baseActivity != null
                    && info.baseActivity.getClassName().endsWith(".home.ui.MainActivity")) {
                return true;
            }
            if (info != null && info.topActivity != null
                    && info.topActivity.getClassName().endsWith(".home.ui.MainActivity")) {
                return true;
            }
        }
        return false;
    }
}
