/*
 * Day-column select handler that writes the parsed day of month into the picker's shared
 * selectedCalendar, then asks the picker to refresh its hours.
 */
package com.caldanor.lovehealthy.util;

import java.util.Calendar;

class DatePickerDayListener implements DatePickerView.OnSelectListener {
    final CustomDatePicker picker;

    DatePickerDayListener(CustomDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onSelect(String text) {
        // parseInt throws NumberFormatException if the column text is not plain digits.
        int day = Integer.parseInt(text);
        picker.selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
        picker.refreshHours();
    }
}
