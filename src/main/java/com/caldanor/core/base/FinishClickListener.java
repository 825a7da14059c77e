/*
 * Click listener that finishes the QuickActivity it was built with, whichever view was clicked.
 */
package com.caldanor.core.base;

import android.view.View;

/**
 * 点击后关闭activity
 *
 * @see View.OnClickListener
 */
class FinishClickListener implements View.OnClickListener {
    final QuickActivity activity;

    FinishClickListener(QuickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
