/*
 * Shows a long toast with the given message in SelbenexActivity, wrapped as a Runnable so it can
 * be handed to anything that runs one.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    private final SelbenexActivity activity;

    private final String message;

    ToastRunnable(SelbenexActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
