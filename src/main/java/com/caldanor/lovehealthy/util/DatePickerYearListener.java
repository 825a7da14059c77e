/*
 * Year-column select handler that stores the parsed year in the picker's selectedCalendar and then
 * refreshes the month column.
 */
package com.caldanor.lovehealthy.util;

import java.util.Calendar;

class DatePickerYearListener implements DatePickerView.OnSelectListener {
    final CustomDatePicker picker;

    DatePickerYearListener(CustomDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onSelect(String text) {
        int year = Integer.parseInt(text);
        // 更新当前 Calendar 年份
        picker.selectedCalendar.set(Calendar.YEAR, year);
        // 更新与年份相关的联动（月）
        picker.refreshMonths();
    }
}
