package com.alvalin.protocal.log;

import android.util.Log;

import com.caldanor.core.util.Logger;

/**
 * The SDK's log: the levels of the core library's Logger (debug, info, warn, error; silent until it is
 * enabled), with the short names i, d and log, and an error's stack trace.
 */
public class BleLog extends Logger {

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void error(String tag, Throwable error) {
        error(tag, "", error);
    }

    public static void error(String tag, String message, Throwable error) {
        error(tag, message + "\n" + Log.getStackTraceString(error));
    }
}
