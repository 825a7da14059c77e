/*
 * Debounced click listener that passes each click it receives to WebViewActivity's onClick. The
 * binding it is given is only stored.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WebViewClickListener extends DebouncingOnClickListener {
    final WebViewActivity_ViewBinding binding;

    final WebViewActivity activity;

    WebViewClickListener(WebViewActivity_ViewBinding binding, WebViewActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
