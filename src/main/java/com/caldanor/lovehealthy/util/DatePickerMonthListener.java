/*
 * Month-column select handler that updates the picker's selectedCalendar month and then refreshes
 * the day column.
 */
package com.caldanor.lovehealthy.util;

import java.util.Calendar;

class DatePickerMonthListener implements DatePickerView.OnSelectListener {
    final CustomDatePicker picker;

    DatePickerMonthListener(CustomDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onSelect(String text) {
        // The day is reset to 1 first so a short month cannot roll over: day 31 with month 2 would
        // otherwise land in March.
        picker.selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
        int month = Integer.parseInt(text);
        // The column shows months 1 to 12, while Calendar.MONTH counts from 0.
        picker.selectedCalendar.set(Calendar.MONTH, month - 1);
        picker.refreshDays();
    }
}
