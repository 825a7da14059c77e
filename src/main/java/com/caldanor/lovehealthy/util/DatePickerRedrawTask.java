/*
 * Runnable that calls refreshDays on the picker, so that refresh can be posted to run later.
 */
package com.caldanor.lovehealthy.util;

class DatePickerRedrawTask implements Runnable {
    final CustomDatePicker picker;

    DatePickerRedrawTask(CustomDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        picker.refreshDays();
    }
}
