/*
 * Formats Dates as text in the default locale. A fresh SimpleDateFormat is made on each call, so
 * no formatter is shared between threads.
 */
package com.bralefen.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates as display text. */
public final class DateTimeUtil {
    private DateTimeUtil() {
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    /** "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
    public static String getSimpleTime(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        // The year is compared before the day of year, because the same day number in a different
        // year must not count as today; a date in another year always gets the full pattern.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) pattern = "yyyy-MM-dd HH:mm";
        else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) pattern = "MM-dd HH:mm";
        else pattern = "HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
