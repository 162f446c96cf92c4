/*
 * Reads and writes typed values in the "app_preferences" SharedPreferences file. Every accessor
 * looks the file up through prefs(name), which PreferenceCacheManager also calls with its own file
 * name.
 */
package com.bralefen.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralefen.env.AppEnv;

/** The app's lasting key-value settings, on SharedPreferences. */
public final class PreferenceManager {
    private static final String NAME = "app_preferences";

    private PreferenceManager() {
    }

    /**
     * Package-private so PreferenceCacheManager can reach its own file. AppEnv's context must
     * already be set, since it is dereferenced at once.
     */
    static SharedPreferences prefs(String name) {
        return AppEnv.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(NAME);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a later get sees
        // the value right away, but no success or failure is reported.
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as the empty string, not null.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
