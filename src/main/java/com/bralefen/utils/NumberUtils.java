package com.bralefen.utils;

import java.text.DecimalFormat;

/** Lenient number parsing (a fallback for null or bad text) and display formatting. */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static long parseLong(String s, long def) {
        if (s == null) return def;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int parseInt(String s, int def) {
        if (s == null) return def;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static float parseFloat(String s, float def) {
        if (s == null) return def;
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Groups thousands: 1234567 -> "1,234,567"; fractions keep at most two places. */
    public static String formatNumber(Number n) {
        return n == null ? "0" : new DecimalFormat("#,##0.##").format(n);
    }
}
