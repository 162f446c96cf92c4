package com.bralefen.statistics;

/** Values the statistics reports carry; oaid is the device's advertising id once the system gave it (else empty). */
public final class Statistics {
    public static String oaid = "";

    private Statistics() {
    }
}
