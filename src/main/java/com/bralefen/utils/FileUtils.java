package com.bralefen.utils;

import com.bralefen.env.AppEnv;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** The folder for downloaded voice messages (made if missing), with a trailing separator. */
    public static String getAudioCacheDir() {
        File dir = new File(AppEnv.getContext().getCacheDir(), "audio");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
