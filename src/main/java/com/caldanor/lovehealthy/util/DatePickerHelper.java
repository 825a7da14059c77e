/*
 * Opens a CustomDatePicker whose range ends at today, shows dates only with looping columns, and
 * starts on today. The chosen date reaches the caller as a yyyy-MM-dd string through
 * DateFormatCallback.
 */
package com.caldanor.lovehealthy.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//简化日期选择对话框使用的工具类
public class DatePickerHelper {

    public static void showDatePicker(Context context, ResultCallback<String> callback) {
        // The same formatted "today" serves as both the end bound and the initial selection.
        String now = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());//日期选择器默认显示时间
        CustomDatePicker customDatePicker = new CustomDatePicker(context, new DateFormatCallback(callback),
                "1900-01-01", now);
        customDatePicker.setCanShowTime(false);
        customDatePicker.setScrollLoop(true);
        customDatePicker.show(now);
    }
}
