/*
 * Handler that settles a TextPickerView's scroll offset one step per message, moving it 10 toward
 * zero and redrawing each time.
 */
package com.caldanor.lovehealthy.view;

import android.os.Handler;
import android.os.Message;

/**
 * 滑动Handler
 */
class PickerScrollHandler extends Handler {

    final TextPickerView pickerView;

    PickerScrollHandler(TextPickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Within 10 of zero the offset snaps to 0, and the task is cancelled and selection
        // reported only if scrollTask is still set; for example 25 becomes 15, then 5, then 0.
        if (Math.abs(pickerView.offset) < 10.0F) {
            pickerView.offset = 0.0F;
            if (pickerView.scrollTask != null) {
                pickerView.scrollTask.cancel();
                pickerView.scrollTask = null;
                pickerView.notifySelected();
            }
        } else {
            //这里+-1因为正负值的问题
            pickerView.offset -= pickerView.offset / Math.abs(pickerView.offset) * 10;
        }
        pickerView.invalidate();

    }
}
