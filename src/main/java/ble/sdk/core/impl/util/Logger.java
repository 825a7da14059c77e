/*
 * Forwards each message unchanged to android.util.Log at the matching level: verbose to Log.v,
 * debug to Log.d, info to Log.i and error to Log.e.
 */
package ble.sdk.core.impl.util;

import android.util.Log;

/**
 * The SDK's log, on Android's.
 */
public class Logger {

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
