/*
 * Passes each checked-state change from a FeedBackActivity compound button on to the activity's
 * onCheckedChanged, with the button and its new state unchanged.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.widget.CompoundButton;

class FeedBackCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FeedBackActivity activity;
    final FeedBackActivity_ViewBinding binding;

    FeedBackCheckedListener(FeedBackActivity_ViewBinding feedBackActivity_ViewBinding, FeedBackActivity feedBackActivity) {
        this.binding = feedBackActivity_ViewBinding;
        this.activity = feedBackActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.activity.onCheckedChanged(compoundButton, z);
    }
}
