/*
 * Handler that moves a DatePickerView's scrollOffset 10 pixels toward zero on each message and
 * redraws. Once the offset is near zero it stops the scroll task and reports the selection.
 */
package com.caldanor.lovehealthy.util;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    final DatePickerView view;

    ScrollHandler(DatePickerView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Below 10 in magnitude the offset snaps to 0, and scrollTask is cancelled and cleared so
        // notifySelected fires once. Example: offset 25 goes to 15, then 5, then 0.
        if (Math.abs(view.scrollOffset) < 10f) {
            view.scrollOffset = 0f;
            if (view.scrollTask != null) {
                view.scrollTask.cancel();
                view.scrollTask = null;
                view.notifySelected();
            }
        } else {
            view.scrollOffset -= view.scrollOffset / Math.abs(view.scrollOffset) * 10f;
        }
        view.invalidate();
    }
}
