/*
 * Hour-column select handler that stores the parsed hour in the HOUR_OF_DAY field (0 to 23) of the
 * picker's selectedCalendar, then refreshes the minute column.
 */
package com.caldanor.lovehealthy.util;

import java.util.Calendar;

class DatePickerHourListener implements DatePickerView.OnSelectListener {
    final CustomDatePicker picker;

    DatePickerHourListener(CustomDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onSelect(String text) {
        int hour = Integer.parseInt(text);
        picker.selectedCalendar.set(Calendar.HOUR_OF_DAY, hour);
        picker.refreshMinutes();
    }
}
