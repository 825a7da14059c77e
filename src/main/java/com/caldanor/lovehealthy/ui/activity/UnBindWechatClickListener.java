/*
 * Forwards a click to UnBindWechatActivity.onViewClicked. The Butterknife base class debounces
 * clicks, so rapid repeat taps reach doClick only once per debounce window. The view binding is
 * held alongside the activity.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UnBindWechatClickListener extends DebouncingOnClickListener {
    final UnBindWechatActivity_ViewBinding binding;
    final UnBindWechatActivity activity;

    UnBindWechatClickListener(UnBindWechatActivity_ViewBinding unBindWechatActivity_ViewBinding, UnBindWechatActivity unBindWechatActivity) {
        this.binding = unBindWechatActivity_ViewBinding;
        this.activity = unBindWechatActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked();
    }
}
