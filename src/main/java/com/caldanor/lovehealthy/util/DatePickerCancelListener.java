/*
 * Cancel button handler for CustomDatePicker that dismisses its dialog without calling the date
 * listener, discarding the selection.
 */
package com.caldanor.lovehealthy.util;

import android.view.View;

class DatePickerCancelListener implements View.OnClickListener {
    final CustomDatePicker picker;

    DatePickerCancelListener(CustomDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.dialog.dismiss();
    }
}
