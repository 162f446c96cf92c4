/*
 * Wraps one shared Gson instance for parsing and writing JSON.
 */
package com.bralefen.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** JSON with Gson; bad or empty text reads as null. */
public final class JSONUtils {
    private static final Gson GSON = new Gson();

    private JSONUtils() {
    }

    public static <T> T fromJson(Class<T> type, String json) {
        // Null or empty text and any JsonParseException give null, so callers must check for null
        // rather than catch an exception.
        if (json == null || json.isEmpty()) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
