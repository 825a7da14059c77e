/*
 * Forwards each checked-state change, with the button and its new state, to
 * FeedBackActivity.onCheckedChanged, and keeps the binding reference alongside the activity.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.widget.CompoundButton;

//勾选状态变化时转发给FeedBackActivity
class FeedBackCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FeedBackActivity_ViewBinding binding;
    final FeedBackActivity activity;

    FeedBackCheckListener(FeedBackActivity_ViewBinding feedBackActivity, FeedBackActivity feedBackActivity2) {
        this.binding = feedBackActivity;
        this.activity = feedBackActivity2;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.activity.onCheckedChanged(compoundButton, z);
    }
}
