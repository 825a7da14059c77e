/*
 * Butterknife view binding for WebViewActivity. The constructor looks up the title bar, the title
 * text and the web view by id and assigns them to the activity's fields. It then wires img_back to
 * the activity's onClick through a debouncing listener. unbind clears those fields and the click
 * listener, and can succeed only once because it clears target first.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.view.CustomWebView;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View backView;

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", RelativeLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_centerTitle, "field 'titleTv'", TextView.class);
    target.wvWebView = Utils.findRequiredViewAsType(source, R.id.custom_web_view, "field 'wvWebView'", CustomWebView.class);
    // findRequiredView throws if img_back is missing from the layout, and the description string
    // appears in that error.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // Clearing target before the fields means a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.titleTv = null;
    target.wvWebView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
