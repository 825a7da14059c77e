/*
 * Binds SplashActivity's views. The constructor looks up four required views in source, assigns
 * them to the activity's fields and attaches SplashClickListener to the skip view. unbind clears
 * those fields and detaches the listener. A view that is missing or of the wrong type makes the
 * constructor throw.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View llSkipView;

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_skip, "field 'llSkip' and method 'viewClick'");
    target.llSkip = Utils.castView(view, R.id.ll_skip, "field 'llSkip'", LinearLayout.class);
    // The skip view is kept here so unbind can detach its click listener after the activity's
    // field is cleared.
    llSkipView = view;
    view.setOnClickListener(new SplashClickListener(this, target));
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.adImage = Utils.findRequiredViewAsType(source, R.id.init_image, "field 'adImage'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // Calling unbind a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSkip = null;
    target.tvTime = null;
    target.adImage = null;
    target.container = null;

    llSkipView.setOnClickListener(null);
    llSkipView = null;
  }
}
