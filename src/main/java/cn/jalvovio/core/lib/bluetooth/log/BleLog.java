/*
 * Writes the device layer's log lines to the Android log at debug, info and error level;
 * String.valueOf turns a null message into the text "null".
 */
package cn.jalvovio.core.lib.bluetooth.log;

import android.util.Log;

/** The device layer's log, written to the Android log. */
public final class BleLog {
    private BleLog() {
    }

    public static void d(String tag, CharSequence msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, CharSequence msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, CharSequence msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
