/*
 * Minute-column select handler that writes the parsed minute into the picker's selectedCalendar;
 * it triggers no further refresh.
 */
package com.caldanor.lovehealthy.util;

import java.util.Calendar;

class DatePickerMinuteListener implements DatePickerView.OnSelectListener {
    final CustomDatePicker picker;

    DatePickerMinuteListener(CustomDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onSelect(String text) {
        int minute = Integer.parseInt(text);
        picker.selectedCalendar.set(Calendar.MINUTE, minute);
    }
}
