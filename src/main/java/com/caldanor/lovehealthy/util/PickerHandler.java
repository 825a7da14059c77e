/*
 * Handles each tick posted by TextPickerView's scroll task, easing the view's offset toward zero
 * and invalidating it so it redraws.
 */
package com.caldanor.lovehealthy.util;

import android.os.Handler;
import android.os.Message;

class PickerHandler extends Handler {

    final TextPickerView view;

    PickerHandler(TextPickerView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (Math.abs(view.scrollOffset) < 10) {
            view.scrollOffset = 0;
            if (view.scrollTask != null) {
                view.scrollTask.cancel();
                view.scrollTask = null;
                view.notifySelected();
            }
        } else {
            // Each tick moves the offset 10 px toward zero, for example 35, 25, 15, 5. It then
            // snaps to 0, cancels the task and notifies the listener once.
            view.scrollOffset -= view.scrollOffset / Math.abs(view.scrollOffset) * 10;
        }
        view.invalidate();
    }


}
