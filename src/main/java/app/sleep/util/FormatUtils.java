/*
 * Shared date and number formats, plus two helpers: a check for a "min-max" pair of digit runs and
 * a formatter for timestamps given in seconds.
 */
package app.sleep.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {
    /** 日期格式，例如：2000-01-01 */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    /** 日期时间格式，例如：2000-01-01 00:00:00 */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** 一位小数，例如：1.0 */
    public static final DecimalFormat ONE_DECIMAL = new DecimalFormat("0.0");
    /** 两位小数，例如：1.00 */
    public static final DecimalFormat TWO_DECIMAL = new DecimalFormat("0.00");
    /** 两位整数，例如：01 */
    public static final DecimalFormat TWO_DIGIT = new DecimalFormat("00");


    /**
     * 判断字符串是由“-”连接的两个非负整数，例如：1-2
     *
     * @param dateRange 日期范围，格式：最小值-最大值
     */
    public static boolean isDateRange(String dateRange) {
        if (dateRange == null) {
            return false;
        }
        // 判断格式，例如：2-20
        Pattern pattern = Pattern.compile("\\d+-\\d+");
        Matcher m = pattern.matcher(dateRange);
        // matches() requires the whole string to fit, so "2-20" passes but "-2-20", "2-" and
        // "2-20x" do not.
        return m.matches();
    }

    /**
     * 格式化时间戳
     *
     * @param timestamp 时间戳（单位：秒）
     */
    public static String formatTimestamp(int timestamp) {
        // Multiplying by 1000L widens to long before scaling, so large second values don't
        // overflow int.
        return DATE_TIME_FORMAT.format(new Date(timestamp * 1000L));
    }
}
