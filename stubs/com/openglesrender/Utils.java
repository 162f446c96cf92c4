// Stand-in written for this project: holds the beauty-filter device level the app writes
// (imported as com.openglesrender.Utils.FUConfig).
package com.openglesrender;

public class Utils {
    private Utils() {
    }

    public static class FUConfig {
        /** Device performance level; written by the app, read by nothing here. */
        public static int DEVICE_LEVEL;
    }
}
