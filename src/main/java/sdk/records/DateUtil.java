/*
 * Date helpers on SimpleDateFormat and Calendar: today plus a day offset as yyyy-MM-dd, shifting a
 * yyyy-MM-dd string, strict checks of second- and minute-precision timestamps, and fixed-position
 * splitting into TimeData, with bad number text read as 0.
 */
package sdk.records;

import android.text.TextUtils;

import app.measure.TimeData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * 前天 2天前
     */
    public static String getDayBeforeYesterday() {
        return getDateOffset(-2);
    }
    /**
     * 今天
     */
    public static String getToday() {
        return getDateOffset(0);
    }
    /**
     * 昨天
     */
    public static String getYesterday() {
        return getDateOffset(-1);
    }
    public static boolean isValidDateTime(String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them into the next period.
            format.setLenient(false);
            format.parse(dateTime);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
    /**
     * Uses the device clock and default time zone; offset -1 gives yesterday, and month and year
     * ends roll over through Calendar.add.
     */
    public static String getDateOffset(int daysOffset) {
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.DAY_OF_MONTH, daysOffset);
        Date newDate = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(newDate);
    }
    public static int parseIntSafely(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            // Going through Float accepts decimal text and the cast truncates toward zero: "12.7"
            // gives 12, "-3.9" gives -3; unparsable text gives 0.
            return (int) Float.valueOf(str).floatValue();
        } catch (Exception e) {
            return 0;
        }
    }
    public static boolean isValidMinuteTime(String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
        try {
            format.setLenient(false);
            format.parse(dateTime);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public static String shiftDate(String dateStr,int day ) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date=null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            // A failed parse returns the input unchanged, which callers cannot tell apart from a
            // zero-day shift.
            return dateStr;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, day);
        String dateStr2 = format.format(calendar.getTime());
        return dateStr2;
    }
    public static TimeData parseDate(String dateStr) {
        TimeData timeData = new TimeData();
        // Reads positions 0-3, 5-6 and 8-9, so input must start like yyyy-MM-dd; shorter input
        // returns an unset TimeData, and a null string throws.
        if (dateStr.length() < 10) {
            return timeData;
        }

        int year = DateUtil.parseIntSafely(dateStr.substring(0, 4));
        int month = DateUtil.parseIntSafely(dateStr.substring(5, 7));
        int day = DateUtil.parseIntSafely(dateStr.substring(8, 10));

        timeData.setYear(year);
        timeData.setMonth(month);
        timeData.setDay(day);

        return timeData;
    }

}
