/*
 * Passes debounced clicks on a view bound in WebBrowserActivity_ViewBinding to
 * WebBrowserActivity.viewClick, with the tapped view. Repeat taps that arrive before the first is
 * handled are dropped.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WebBrowserClickListener extends DebouncingOnClickListener {
    final WebBrowserActivity_ViewBinding binding;
    final WebBrowserActivity activity;

    WebBrowserClickListener(WebBrowserActivity_ViewBinding webBrowserActivity_ViewBinding, WebBrowserActivity webBrowserActivity) {
        this.binding = webBrowserActivity_ViewBinding;
        this.activity = webBrowserActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.viewClick(view);
    }
}
