package com.bralefen.manager;

/** Settings kept apart from PreferenceManager's, for cached UI state (a SharedPreferences file of its own). */
public final class PreferenceCacheManager {
    private static final String NAME = "app_preference_cache";

    private PreferenceCacheManager() {
    }

    public static boolean getBoolean(String key, boolean def) {
        return PreferenceManager.prefs(NAME).getBoolean(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        PreferenceManager.prefs(NAME).edit().putBoolean(key, value).apply();
    }
}
