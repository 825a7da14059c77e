/*
 * Runnable that calls refreshHours on the picker, so that refresh can be posted to run later.
 */
package com.caldanor.lovehealthy.util;

class DatePickerLayoutTask implements Runnable {
    final CustomDatePicker picker;

    DatePickerLayoutTask(CustomDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        picker.refreshHours();
    }
}
