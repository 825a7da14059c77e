/*
 * Wraps android.util.Log behind one static switch, so every call does nothing until
 * setLogEnabled(true) is called; the switch is shared across the process and starts off.
 */
package com.caldanor.core.util;

import android.util.Log;

// 日志工具类，通过设置logEnabled可开启和关闭日志
public class Logger {

    private static boolean logEnabled = false;

    /**
     * 设置开启和关闭log日志
     *
     * @param enabled true为打开
     */
    public static void setLogEnabled(boolean enabled) {
        Logger.logEnabled = enabled;
    }

    public static void debug(String TAG, String message) {
        if (logEnabled) {
            // A null message is written as the text "null" rather than passed through.
            Log.d(TAG, (message == null) ? "null" : message);
        }
    }

    public static final void info(String TAG, String message) {
        if (logEnabled) {
            Log.i(TAG, (message == null) ? "null" : message);
        }
    }

    public static void warn(String TAG, String message) {
        if (logEnabled) {
            Log.w(TAG, "" + (message == null ? "null" : message));
        }
    }

    public static void error(String TAG, String message) {
        if (logEnabled) {
            Log.e(TAG, (message == null) ? "null" : message);
        }
    }

    public static void debugObject(String TAG, Object obj) {
        if (logEnabled) {
            // toString is called only when logging is on and obj is non-null, so a costly toString
            // costs nothing while logging is off.
            Log.d(TAG, obj == null ? "null" : obj.toString());
        }
    }

    public static void warnObject(String TAG, Object obj) {
        if (logEnabled) {
            Log.w(TAG, obj == null ? "null" : obj.toString());
        }
    }
}
