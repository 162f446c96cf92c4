/*
 * Sends messages to logcat at info or debug level. For writeLog and logException it also appends a
 * timestamped line to one log file under the app's files dir, and those writes are synchronized so
 * lines from different threads don't interleave.
 */
package com.bralefen.manager;

import android.util.Log;

import com.bralefen.env.AppEnv;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's log: log/logMessage go to logcat; writeLog and logException also go to a file in the app's files. */
public final class LogManager {
    private static final LogManager INSTANCE = new LogManager();

    private LogManager() {
    }

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void logMessage(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void writeLog(String tag, String msg) {
        log(tag, msg);
        append(tag, msg);
    }

    public void logException(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
        append(tag, Log.getStackTraceString(e));
    }

    /**
     * Returns quietly before the app context exists. mkdirs creates the log folder on first use,
     * and the writer opens in append mode so earlier lines stay. An IOException only produces a
     * logcat warning and never reaches the caller.
     */
    private synchronized void append(String tag, String msg) {
        if (AppEnv.getContext() == null) return;
        File file = new File(AppEnv.getContext().getFilesDir(), "log/app.log");
        file.getParentFile().mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter w = new FileWriter(file, true)) {
            w.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w("LogManager", "log file not written", e);
        }
    }
}
