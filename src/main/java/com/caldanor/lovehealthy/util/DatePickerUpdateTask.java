/*
 * Runnable that calls refreshMinutes on the picker, so that refresh can be posted to run later.
 */
package com.caldanor.lovehealthy.util;

class DatePickerUpdateTask implements Runnable {
    final CustomDatePicker picker;

    DatePickerUpdateTask(CustomDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        picker.refreshMinutes();
    }
}
