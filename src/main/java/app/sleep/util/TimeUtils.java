/*
 * Computes the current local offset from UTC in seconds.
 */
package app.sleep.util;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * 获取本地时区偏移（单位：秒）
     */
    public static int getTimeZoneOffsetSeconds() {
        TimeZone timeZone = TimeZone.getDefault();
        Calendar c = Calendar.getInstance();
        // Adds the raw zone offset and the current DST offset in milliseconds, then divides; e.g.
        // UTC+8 without DST gives 28800.
        return (timeZone.getRawOffset() + (c.get(Calendar.DST_OFFSET))) / (1000);
    }


}
