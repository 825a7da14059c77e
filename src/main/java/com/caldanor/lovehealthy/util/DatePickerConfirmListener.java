/*
 * Confirm button handler for CustomDatePicker that gives the picker's current selectedCalendar to
 * its listener, then dismisses the dialog.
 */
package com.caldanor.lovehealthy.util;

import android.view.View;

class DatePickerConfirmListener implements View.OnClickListener {
    final CustomDatePicker picker;

    DatePickerConfirmListener(CustomDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        // Called before dismiss, with the calendar as last written by the column listeners.
        picker.listener.onDateSelected(picker.selectedCalendar);
        picker.dialog.dismiss();
    }
}
