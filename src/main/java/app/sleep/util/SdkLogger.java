/*
 * Holds a log directory path under external storage; log() discards whatever it receives.
 */
package app.sleep.util;

import android.os.Environment;

public class SdkLogger {

    /**
     * 日志保存路径
     */
    public static final String LOG_DIR = Environment.getExternalStorageDirectory() + "/medica/PelrerexSDKLog";

    public static void log(Object log) {
        // intentionally does nothing
    }
}
