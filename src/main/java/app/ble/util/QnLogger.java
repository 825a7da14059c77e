/*
 * Logging for the BLE code. logError, logWarn and logDebug write to Logcat under the tag
 * qn-ble-log only while debugEnabled is set through setDebugEnabled. logToFile can also append to
 * a file through writeToFile. The log file path is computed once, when the class loads, from the
 * external storage directory. All messages are built by joinArgs, which puts a space after every
 * argument.
 */
package app.ble.util;

import android.os.Environment;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志记录
 */
public class QnLogger {
    static String logFilePath = getLogFilePath();

    public static String getLogFilePath() {
        String logFileDir = Environment.getExternalStorageDirectory().getAbsolutePath();

        String logFilePath = logFileDir + "/qn_ble_sdk.log";

        return logFilePath;
    }

    public static String formatBytes(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            StringBuilder sb = new StringBuilder();

            for (byte b : bytes) {
                // Each byte becomes two uppercase hex digits and a space, so {1, -1} gives "01 FF
                // ".
                sb.append(String.format("%02X ", b));
            }

            return sb.toString();
        }

        return "";
    }


    /**
     * 如果此参数true,则在遇到log时将输出至指定文件
     */
    private static boolean fileLogEnabled = false;
    private static boolean debugEnabled = false;


    /**
     * 写入到文件
     *
     * @param log 日志
     */
    public static void writeToFile(String log) {
        // File output depends on fileLogEnabled alone, not on debugEnabled.
        if (!fileLogEnabled) {
            return;
        }

        try {
            // Opens the file in append mode, so each call adds one line of the form time:message
            // to the existing file. Any IOException is printed and swallowed.
            FileWriter localFileWriter = new FileWriter(logFilePath, true);

            SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

            String time = localSimpleDateFormat.format(new Date());

            localFileWriter.write(time + ":" + log + "\n");

            localFileWriter.flush();

            localFileWriter.close();

        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
    }

    /**
     * 设置是否开启debug日志输出
     *
     * @param enabled true：开启
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void logVerbose(Object... paramVarArgs) {
    }

    public static void logError(Object... paramVarArgs) {

        if (!debugEnabled) {
            return;
        }

        // When at least one other argument comes before a trailing Throwable, that Throwable is
        // passed to Log.e as the exception. For example, logError("scan", "failed", e) logs "scan
        // failed " with e's stack trace. A lone Throwable is joined as text instead.
        if (paramVarArgs.length >= 2 && paramVarArgs[paramVarArgs.length - 1] instanceof Throwable) {
            Throwable localThrowable = (Throwable) paramVarArgs[paramVarArgs.length - 1];
            Object[] objs = new Object[paramVarArgs.length - 1];
            System.arraycopy(paramVarArgs, 0, objs, 0, objs.length);
            Log.e("qn-ble-log", joinArgs(objs), localThrowable);
        } else {
            Log.e("qn-ble-log", joinArgs(paramVarArgs));
        }
    }

    public static void logWarn(Object... paramVarArgs) {
        if (!debugEnabled) {
            return;
        }

        Log.w("qn-ble-log", joinArgs(paramVarArgs));
    }

    public static void logDebug(Object... paramVarArgs) {
        if (!debugEnabled) {
            return;
        }

        Log.d("qn-ble-log", joinArgs(paramVarArgs));
    }

    /**
     * 与logError不同的是，此方法还会将信息写入指定log文件
     *
     * @param paramVarArgs 错误信息
     */
    public static void logToFile(Object... paramVarArgs) {
        String log = QnLogger.joinArgs(paramVarArgs);

        // Logcat output depends on debugEnabled, while the file write is still attempted and left
        // to writeToFile's own check.
        if (debugEnabled) {
            Log.e("qn-ble-log", log);
        }

        QnLogger.writeToFile(log);
    }

    private static String joinArgs(Object[] paramVarArgs) {
        StringBuilder localStringBuilder = new StringBuilder();
        int j = paramVarArgs.length;

        for (int i = 0; i < j; i++) {
            // StringBuilder.append(Object) writes a null argument as "null". The result ends with
            // a trailing space unless there are no arguments.
            localStringBuilder.append(paramVarArgs[i]);
            localStringBuilder.append(' ');
        }

        return localStringBuilder.toString();
    }
}
