/*
 * Binds RealAuthFragment's two edit fields, confirm and skip texts and the two description texts
 * from the source view. It attaches a click listener, built from this binding and the fragment, to
 * the skip, confirm and back views. unbind nulls those six fields and removes the three listeners,
 * and it may run only once.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.core.view.CustomClearEditText;
import com.caldanor.lovehealthy.R;

public class RealAuthFragment_ViewBinding implements Unbinder {
  private RealAuthFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View skipView;

  private View confirmView;

  private View backView;

  @UiThread
  public RealAuthFragment_ViewBinding(final RealAuthFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView call throws if the id is missing. castView then checks the type before
    // assigning the fragment field.
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'skipTv' and method 'viewClick'");
    target.skipTv = Utils.castView(view, R.id.tv_skip, "field 'skipTv'", TextView.class);
    skipView = view;
    view.setOnClickListener(new SkipClickListener(this, target));
    target.realNameEt = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'realNameEt'", CustomClearEditText.class);
    target.idCardEt = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'idCardEt'", CustomClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'confirmAndSubmit' and method 'viewClick'");
    target.confirmAndSubmit = Utils.castView(view, R.id.tv_confirm, "field 'confirmAndSubmit'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new ConfirmClickListener(this, target));
    target.tvAuthServiceDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_auth_service_desc_1, "field 'tvAuthServiceDesc1'", TextView.class);
    target.tvAuthServiceDesc2 = Utils.findRequiredViewAsType(source, R.id.tv_auth_service_desc_2, "field 'tvAuthServiceDesc2'", TextView.class);
    // The back view has no fragment field. It is looked up only to attach its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'viewClick'");
    backView = view;
    view.setOnClickListener(new BackClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    RealAuthFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing the listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skipTv = null;
    target.realNameEt = null;
    target.idCardEt = null;
    target.confirmAndSubmit = null;
    target.tvAuthServiceDesc1 = null;
    target.tvAuthServiceDesc2 = null;

    // Listeners are removed after the fragment fields are nulled. Each view reference is then
    // dropped.
    skipView.setOnClickListener(null);
    skipView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
