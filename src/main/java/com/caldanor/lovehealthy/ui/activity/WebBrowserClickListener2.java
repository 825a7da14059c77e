/*
 * Debounced click listener for WebBrowserActivity: every click that passes the debounce reaches
 * viewClick with the view that was clicked, and it holds the binding as well as the activity.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WebBrowserClickListener2 extends DebouncingOnClickListener {
  final WebBrowserActivity_ViewBinding binding;
  final WebBrowserActivity activity;

  WebBrowserClickListener2(WebBrowserActivity_ViewBinding binding, WebBrowserActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.viewClick(view);
  }
}
