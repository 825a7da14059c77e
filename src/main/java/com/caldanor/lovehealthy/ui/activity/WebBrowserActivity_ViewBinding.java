/*
 * ButterKnife binding for WebBrowserActivity. It looks up its views by id and assigns them to the
 * activity's fields, then sends clicks on the back, close and more icons to viewClick. unbind
 * clears those fields and listeners, and a second unbind throws.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.view.CustomWebView;

public class WebBrowserActivity_ViewBinding implements Unbinder {
  private WebBrowserActivity target;

  private View viewWebBack;

  private View viewWebClose;

  private View viewWebMore;

  @UiThread
  public WebBrowserActivity_ViewBinding(final WebBrowserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, using the
    // quoted field name in the message.
    target.rl_web = Utils.findRequiredViewAsType(source, R.id.rl_web, "field 'rl_web'", RelativeLayout.class);
    target.tv_webtitle = Utils.findRequiredViewAsType(source, R.id.tv_web, "field 'tv_webtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_web_back, "field 'ivWebBack' and method 'viewClick'");
    target.ivWebBack = Utils.castView(view, R.id.iv_web_back, "field 'ivWebBack'", ImageView.class);
    viewWebBack = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap runs viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_web_close, "field 'ivWebClose' and method 'viewClick'");
    target.ivWebClose = Utils.castView(view, R.id.iv_web_close, "field 'ivWebClose'", ImageView.class);
    viewWebClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_web_more, "field 'ivMoreIcon' and method 'viewClick'");
    target.ivMoreIcon = Utils.castView(view, R.id.iv_web_more, "field 'ivMoreIcon'", ImageView.class);
    viewWebMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.customWebView = Utils.findRequiredViewAsType(source, R.id.custom_web_view, "field 'customWebView'", CustomWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebBrowserActivity target = this.target;
    // target being null marks bindings already cleared, so a repeated unbind fails instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_web = null;
    target.tv_webtitle = null;
    target.ivWebBack = null;
    target.ivWebClose = null;
    target.ivMoreIcon = null;
    target.customWebView = null;

    // The click listeners are removed so the views no longer reference the activity through these
    // listeners.
    viewWebBack.setOnClickListener(null);
    viewWebBack = null;
    viewWebClose.setOnClickListener(null);
    viewWebClose = null;
    viewWebMore.setOnClickListener(null);
    viewWebMore = null;
  }
}
