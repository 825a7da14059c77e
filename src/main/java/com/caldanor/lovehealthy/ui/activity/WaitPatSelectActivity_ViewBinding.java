/*
 * Butter Knife binding that finds the required title view by id and assigns it to the activity's
 * field, while unbind clears that field and the target.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class WaitPatSelectActivity_ViewBinding implements Unbinder {
    private WaitPatSelectActivity target;

    @UiThread
    public WaitPatSelectActivity_ViewBinding(WaitPatSelectActivity waitPatSelectActivity, View view) {
        this.target = waitPatSelectActivity;
        // Throws an exception naming field 'title' if the layout has no view with that id.
        waitPatSelectActivity.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WaitPatSelectActivity waitPatSelectActivity = this.target;
        if (waitPatSelectActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a second unbind throw instead of running again.
        this.target = null;
        waitPatSelectActivity.title = null;
    }
}
