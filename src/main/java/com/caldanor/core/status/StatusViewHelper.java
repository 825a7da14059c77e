package com.caldanor.core.status;

import android.view.View;

/**
 * Holds the view a page names as its status view.
 */
public class StatusViewHelper {
    private final View statusView;

    public StatusViewHelper(View statusView) {
        this.statusView = statusView;
    }
}
