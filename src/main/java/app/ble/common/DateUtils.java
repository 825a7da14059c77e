package app.ble.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：年龄和生日
 */
public class DateUtils {
    /** Whole years from the birthday to now; negative for a birthday still to come. */
    public static int getAge(Date birthDay) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDay);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return birth.after(now) ? Math.min(age, -1) : age;
    }

    /** The birthday of someone who is age today. */
    public static Date getBirthdayByAge(int age) {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -age);
        return birth.getTime();
    }

    public static String formatDate(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
