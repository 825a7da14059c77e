/*
 * Binds CheckPasswordActivity's seven view fields by id and attaches click listeners to the back,
 * submit and reset views, the three ids that viewClick handles. unbind clears the fields, then
 * detaches each listener before dropping the view reference. A second unbind throws because target
 * is already null.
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

public class CheckPasswordActivity_ViewBinding implements Unbinder {
  private CheckPasswordActivity target;

  /**
   * Each of these three holds the view a listener was set on, so unbind can remove that listener.
   */
  private View backClickListenerView;

  private View tvSetPwdClickListenerView;

  private View tvResetPwdClickListenerView;

  @UiThread
  public CheckPasswordActivity_ViewBinding(CheckPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView gives one lookup for a view that is both a field and a
    // click target. A missing id or a wrong class throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'viewClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    backClickListenerView = view;
    // Each clickable view gets its own listener class, built with this binding and the activity.
    view.setOnClickListener(new CheckPasswordFirstClickListener(this, target));
    // The field's type is the custom PasswordEditText, so the layout must use that class under
    // this id or the lookup throws.
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.passwordEdt, "field 'etPwd'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_set_pwd, "field 'tvSetPwd' and method 'viewClick'");
    target.tvSetPwd = Utils.castView(view, R.id.tv_set_pwd, "field 'tvSetPwd'", TextView.class);
    tvSetPwdClickListenerView = view;
    view.setOnClickListener(new CheckPasswordSecondClickListener(this, target));
    target.call = Utils.findRequiredViewAsType(source, R.id.dialog_call, "field 'call'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.dialog_content01, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reset_pwd, "field 'tvResetPwd' and method 'viewClick'");
    target.tvResetPwd = Utils.castView(view, R.id.tv_reset_pwd, "field 'tvResetPwd'", TextView.class);
    tvResetPwdClickListenerView = view;
    view.setOnClickListener(new CheckPasswordClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.etPwd = null;
    target.tvSetPwd = null;
    target.call = null;
    target.title = null;
    target.content = null;
    target.tvResetPwd = null;

    // Listeners are removed before the references are nulled, so the views no longer hold this
    // binding's listeners.
    backClickListenerView.setOnClickListener(null);
    backClickListenerView = null;
    tvSetPwdClickListenerView.setOnClickListener(null);
    tvSetPwdClickListenerView = null;
    tvResetPwdClickListenerView.setOnClickListener(null);
    tvResetPwdClickListenerView = null;
  }
}
