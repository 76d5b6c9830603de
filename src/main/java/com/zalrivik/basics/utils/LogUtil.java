/* Debug logging: log() goes to logcat when logging is on; writeLog() also keeps the text in a file. */
package com.zalrivik.basics.utils;

import android.content.Context;
import android.util.Log;

import com.zalrivik.basics.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class LogUtil {
    private static final String TAG = "PDA";

    private LogUtil() {
    }

    public static void log(String msg) {
        // When AppConfig's flag is off, log writes nothing.
        if (AppConfig.INSTANCE.isLogEnabled()) {
            Log.d(TAG, msg);
        }
    }

    public static void writeLog(String msg) {
        // The logcat copy still depends on the flag, but the file below is appended whenever a
        // context exists.
        log(msg);
        Context context = AppConfig.getContext();
        // With no context from AppConfig, the message reaches logcat at most.
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir(), "log.txt");
        // Append mode makes the file grow across calls, and each line starts with TimeUtil's text
        // for today.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(TimeUtil.getStringToday() + " " + msg + "\n");
        } catch (IOException e) {
            // A write failure goes to the error log whatever the flag says and is not passed on.
            Log.e(TAG, "writeLog", e);
        }
    }
}
