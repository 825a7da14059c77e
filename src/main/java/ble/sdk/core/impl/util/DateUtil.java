package ble.sdk.core.impl.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates of the band's records, "yyyy-MM-dd".
 */
public class DateUtil {

    /**
     * The day on which a time given in minutes from the start of the date falls: minutes of 1440 or more fall on
     * the days after, negative ones on the days before. An unreadable date stays as it is.
     */
    public static String resolveDate(String date, int minutes) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(format.parse(date));
            day.add(Calendar.DAY_OF_MONTH, Math.floorDiv(minutes, 1440));
            return format.format(day.getTime());
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }
}
