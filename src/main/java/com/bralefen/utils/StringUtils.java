/*
 * Resolves a string resource through the app context. With no args the plain getString is used;
 * otherwise the arguments fill the resource's format placeholders.
 */
package com.bralefen.utils;

import androidx.annotation.StringRes;

import com.bralefen.env.AppEnv;

public final class StringUtils {
    private StringUtils() {
    }

    public static String getString(@StringRes int resId, Object... args) {
        return args.length == 0 ? AppEnv.getContext().getString(resId) : AppEnv.getContext().getString(resId, args);
    }
}
