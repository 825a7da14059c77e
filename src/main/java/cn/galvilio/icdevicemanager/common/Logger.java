package cn.galvilio.icdevicemanager.common;

import android.content.Context;
import android.util.Log;

/** The SDK's log, in the system log; the message is the format with its arguments (String.format). */
public class Logger {
    private static final String PREFIX = "ICDM.";

    /** The system log needs no setup. */
    public static void init(Context context) {
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(PREFIX + tag, String.format(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(PREFIX + tag, String.format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(PREFIX + tag, String.format(format, args));
    }

    public static void log(String tag, String message) {
        Log.d(PREFIX + tag, message);
    }
}
