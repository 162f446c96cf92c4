package com.bralefen.utils;

import java.util.Locale;

/** Durations as clock text. */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** "mm:ss", or "hh:mm:ss" from an hour on or when showHour; withUnit gives "1小时2分3秒" instead. */
    public static String formatSeconds(boolean showHour, boolean withUnit, long seconds) {
        long s = Math.max(0, seconds);
        long h = s / 3600, m = s % 3600 / 60, sec = s % 60;
        if (withUnit) {
            StringBuilder b = new StringBuilder();
            if (h > 0 || showHour) b.append(h).append("小时");
            if (m > 0 || b.length() > 0) b.append(m).append("分");
            return b.append(sec).append("秒").toString();
        }
        if (h > 0 || showHour) return String.format(Locale.US, "%02d:%02d:%02d", h, m, sec);
        return String.format(Locale.US, "%02d:%02d", m, sec);
    }

    /** A duration given in ms (inMillis) or seconds, as formatSeconds(false, false, ...). */
    public static String formatDuration(boolean inMillis, long duration) {
        return formatSeconds(false, false, inMillis ? duration / 1000 : duration);
    }
}
