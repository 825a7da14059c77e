/*
 * Sends the SDK's messages to Android's log under one tag, but only once setDebug(true) has set
 * the shared static flag; info goes through log, so it is written at info level.
 */
package sdk.records;

import android.util.Log;

/**
 * The watch SDK's log, silent until setDebug(true).
 */
public class Logger {
    private static final String TAG = "WatchSdk";
    private static boolean debug;

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void log(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        log(msg);
    }

    public static void warn(String msg) {
        if (debug) {
            Log.w(TAG, msg);
        }
    }
}
