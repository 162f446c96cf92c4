/*
 * Keeps the login id and the sign-in's info JSON as two strings in PreferenceManager, and parses
 * that JSON again on every read to answer questions about the user. text() turns any missing or
 * non-plain field into "", and flag() reads "true" or "1" as yes. isLogin depends only on the uid
 * field, not on the login id.
 */
package com.bralefen.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.bralefen.env.AppEnv;
import com.bralefen.manager.PreferenceManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The signed-in user: the login id and the user info JSON the sign-in answered (uid, nickname, age, city, avatar,
 * audit_avatar, gender 2 = female, name_verified, realname_verified, people_verified), kept in PreferenceManager.
 */
public final class UserUtils {
    private static final String KEY_LOGIN_ID = "key_login_id";
    private static final String KEY_LOGIN_INFO = "key_login_info";

    private UserUtils() {
    }

    /** Called by the sign-in with what it answered. */
    public static void setLoginInfo(String loginId, String loginInfoJson) {
        PreferenceManager.setString(KEY_LOGIN_ID, loginId);
        PreferenceManager.setString(KEY_LOGIN_INFO, loginInfoJson);
    }

    public static String getLoginId() {
        return PreferenceManager.getString(KEY_LOGIN_ID, "");
    }

    public static String getLoginInfo() {
        return PreferenceManager.getString(KEY_LOGIN_INFO, "");
    }

    public static void clearUser() {
        // Writes empty strings rather than removing the keys. An empty info string parses to JSON
        // null, which info() turns into an empty object, so every field then reads "" and isLogin
        // is false.
        setLoginInfo("", "");
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUserId());
    }

    public static String getUserId() {
        return text("uid");
    }

    public static String getUserNickname() {
        return text("nickname");
    }

    public static String getUserAge() {
        return text("age");
    }

    public static String getUserLocation() {
        return text("city");
    }

    public static String getAvatar() {
        return text("avatar");
    }

    public static String getAuditAvatar() {
        return text("audit_avatar");
    }

    public static boolean isFemale() {
        // getAsString yields "2" for both the number 2 and the string "2", so either form counts
        // as female.
        return "2".equals(text("gender"));
    }

    public static boolean isVerified() {
        return flag("name_verified");
    }

    public static boolean isRealNameVerified() {
        return flag("realname_verified");
    }

    public static boolean isAvatarVerified() {
        return flag("people_verified");
    }

    /** Puts text on the clipboard and toasts the given message (if any). */
    public static void copyToClipboard(String text, String toast) {
        Context ctx = AppEnv.getContext();
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) return;
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        // ToastUtils skips a null or empty message, so passing none copies without a toast.
        // Nothing is copied when the clipboard service is unavailable.
        ToastUtils.showToast(ctx, toast);
    }

    private static JsonObject info() {
        try {
            // Any parse failure, including JSON that is not an object, gives an empty object
            // instead of an exception.
            return JsonParser.parseString(getLoginInfo()).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String text(String key) {
        JsonObject o = info();
        // A JSON null, array or object field counts as missing.
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static boolean flag(String key) {
        String v = text(key);
        // A JSON true reads as "true" and the number 1 as "1", so both forms count; "yes" or 2 do
        // not.
        return "true".equals(v) || "1".equals(v);
    }
}
