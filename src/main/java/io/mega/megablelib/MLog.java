/*
 * Filters android.util.Log output by one static level: a message prints only if the level is at or
 * below its own severity. The level starts at ERROR, so only e prints until setDebugEnable(true)
 * lowers it to DEBUG. setDebugEnable(false) leaves the level unchanged.
 */
package io.mega.megablelib;

import android.util.Log;

class MLog {

    private static final int VERBOSE = 1;

    private static final int DEBUG = 2;

    private static final int INFO = 3;

    private static final int WARN = 4;

    private static final int ERROR = 5;

    private static final int NOTHING = 6;

    private static int level = ERROR;

    static void d(String tag, String msg) {
        if (MLog.level > MLog.DEBUG) {
            return;
        }
        Log.d(tag + "_mlog__", msg);
    }

    static void e(String tag, String msg) {
        if (MLog.level > MLog.ERROR) {
            return;
        }
        Log.e(tag + "_mlog__", msg);
    }

    static void i(String tag, String msg) {
        if (MLog.level > MLog.INFO) {
            return;
        }
        Log.w(tag + "_mlog__", msg);
    }

    static boolean isDebugEnabled() {
        // Returns true only at exactly DEBUG, and setDebugEnable(true) is the only way to reach
        // that level.
        return MLog.level == DEBUG;
    }

    static void setDebugEnable(boolean enable) {
        if (enable) {
            MLog.level = DEBUG;
        }
    }

    static void w(String tag, String msg) {
        if (MLog.level > MLog.WARN) {
            return;
        }
        Log.w(tag + "_mlog__", msg);
    }
}
