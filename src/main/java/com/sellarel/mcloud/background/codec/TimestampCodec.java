/*
 * Packs a millisecond timestamp into one int and back, and formats timestamps as text with a
 * two-digit year in the default time zone.
 */
package com.sellarel.mcloud.background.codec;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampCodec {

    /**
     * 将毫秒时间戳压缩为int：高16位为30秒周期数，
     * 次8位为周期内的秒数，低8位为毫秒数除以4。
     *
     * @param timestamp 毫秒数时间戳
     */
    public static int packTimestamp(long timestamp) {
        // For 65432 ms: period 2, second 5, msec 432 stored as 108; only 16 bits of the period
        // survive, and the divide by 4 drops up to 3 ms.
        int
                num_period = (int) (timestamp / 30000),
                num_second = (int) (timestamp % 30000 / 1000),
                num_msec = (int) (timestamp % 1000);


        int result = (num_period & 0xffff) << 16;
        result |= (num_second & 0x00FF) << 8;
        result |= (num_msec / 4) & 0x00FF;

        return result;
    }

    /**
     * 解析packTimestamp压缩后的值，返回毫秒数。
     */
    public static long unpackTimestamp(int packed) {
        // Reverses the packing: 2 * 30000 + 5 * 1000 + 108 * 4 gives 65432 again.
        return ((packed >> 16) & 0xFFFF) * 30000l +
                ((packed >> 8) & 0x00ff) * 1000 +
                (packed & 0x00ff) * 4;
    }

    public static String formatDateTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        return sdf.format(new Date(timestamp));
    }

    public static String formatFileTimestamp(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yy_MM_dd_HH_mm_ss");
        return sdf.format(new Date(timestamp));
    }
}
