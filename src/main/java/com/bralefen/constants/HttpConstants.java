package com.bralefen.constants;

/**
 * Where the app's API lives. API_HOST (host:port) is a setting: the system property "lover.api.host", else this
 * machine; a run or test that starts the backend stand-in points it there.
 */
public final class HttpConstants {
    public static String API_HOST = System.getProperty("lover.api.host", "localhost:8443");
    /** Debug output of the payment flows: the system property "lover.debug". */
    public static final boolean DEBUG = Boolean.getBoolean("lover.debug");

    private HttpConstants() {
    }

    /** True when the app runs against a test backend: the system property "lover.test.env". */
    public static boolean isTestEnv() {
        return Boolean.getBoolean("lover.test.env");
    }
}
