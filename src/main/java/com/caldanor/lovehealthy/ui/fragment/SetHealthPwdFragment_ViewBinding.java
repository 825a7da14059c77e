/*
 * Connects SetHealthPwdFragment's four views and two click handlers to the inflated layout. The
 * constructor assigns each view field and keeps the back and next views so unbind can remove their
 * listeners. unbind then sets every field to null and can run only once.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.view.PasswordEditText;

public class SetHealthPwdFragment_ViewBinding implements Unbinder {
  private SetHealthPwdFragment target;

  private View backView;

  private View setPwdView;

  @UiThread
  public SetHealthPwdFragment_ViewBinding(final SetHealthPwdFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are split so the plain View can be kept in backView and given
    // a listener that holds both this binding and the target.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'viewClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new SetHealthPwdBackClickListener(this,target));
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.passwordEdt, "field 'etPwd'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_set_pwd, "field 'tvSetPwd' and method 'viewClick'");
    target.tvSetPwd = Utils.castView(view, R.id.tv_set_pwd, "field 'tvSetPwd'", TextView.class);
    setPwdView = view;
    view.setOnClickListener(new SetHealthPwdNextClickListener(this,target));
    target.tvSetText = Utils.findRequiredViewAsType(source, R.id.tv_set_text, "field 'tvSetText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetHealthPwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.etPwd = null;
    target.tvSetPwd = null;
    target.tvSetText = null;

    // Listeners are removed before the view references are dropped, so clicks on these views no
    // longer reach the unbound fragment.
    backView.setOnClickListener(null);
    backView = null;
    setPwdView.setOnClickListener(null);
    setPwdView = null;
  }
}
