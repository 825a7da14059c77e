/*
 * Reads the phone's clock in epoch milliseconds and formats such a moment as local date-time text,
 * building a fresh formatter on each call.
 */
package com.wellarix.ble;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /** The moment in the phone's time zone, e.g. "2024-03-07 15:30:45". */
    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
