/*
 * Binds SetPasswordActivity to its layout. The back button, the password entry and the
 * set-password text go into the activity's fields, and the back button and set-password text each
 * get a click listener built with this binding and the activity. unbind clears the three fields,
 * detaches both listeners, and throws if called a second time.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.view.PasswordEditText;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  private View viewBack;

  private View viewSetPwd;

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The back view is looked up once and serves both as the back field and as a click target.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'viewClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    viewBack = view;
    view.setOnClickListener(new SetPasswordClickListener(this, target));
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.passwordEdt, "field 'etPwd'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_set_pwd, "field 'tvSetPwd' and method 'viewClick'");
    target.tvSetPwd = Utils.castView(view, R.id.tv_set_pwd, "field 'tvSetPwd'", TextView.class);
    viewSetPwd = view;
    view.setOnClickListener(new SetPasswordViewClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.etPwd = null;
    target.tvSetPwd = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSetPwd.setOnClickListener(null);
    viewSetPwd = null;
  }
}
