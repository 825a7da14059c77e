/*
 * Holds the fragment and its back-home view from construction until unbind, which clears both so
 * neither is kept alive afterwards.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

/**
 * Binds the button of CancellationAccountSuccessFragment; unbind removes its listener.
 */
public class CancellationAccountSuccessFragment_ViewBinding implements Unbinder {
  private CancellationAccountSuccessFragment target;

  private View backHomeView;

  @UiThread
  public CancellationAccountSuccessFragment_ViewBinding(final CancellationAccountSuccessFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks tv_back_home; the description string names the bound method in
    // that error.
    View view = Utils.findRequiredView(source, R.id.tv_back_home, "method 'viewClick'");
    backHomeView = view;
    view.setOnClickListener(new CancellationSuccessClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops its reference to the fragment.
    backHomeView.setOnClickListener(null);
    backHomeView = null;
  }
}
