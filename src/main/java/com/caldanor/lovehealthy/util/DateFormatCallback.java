/*
 * Adapts the date picker's Calendar result to a string callback by formatting the selected date
 * with the yyyy-MM-dd pattern, dropping the time of day.
 */
package com.caldanor.lovehealthy.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

final class DateFormatCallback implements CustomDatePicker.OnDateSelectedListener {
    final ResultCallback callback;

    DateFormatCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDateSelected(Calendar selectedDate) {
        // A new formatter is created on each call, since SimpleDateFormat keeps mutable state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateStr = sdf.format(selectedDate.getTime());
        callback.onResult(dateStr);
    }
}
