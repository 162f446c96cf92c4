package com.bralefen.baseui.manager;

import android.graphics.Typeface;

/** The typefaces of the app's numbers and counters. */
public final class FontsManager {
    private FontsManager() {
    }

    public static Typeface getTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    /** Fixed-width digits, for running timers. */
    public static Typeface getDigitTypeface() {
        return Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
    }
}
