/*
 * Connects a SetPwdFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's fields, and attaches click listeners to the confirm and back
 * views. The listener views are kept in this object so that unbind can detach them after it clears
 * the fragment's references.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.caldanor.core.view.CustomPwdEditText;
import com.caldanor.lovehealthy.R;

public class SetPwdFragment_ViewBinding implements Unbinder {
  private SetPwdFragment target;

  private View confirmView;

  private View backView;

  @UiThread
  public SetPwdFragment_ViewBinding(final SetPwdFragment target, View source) {
    this.target = target;

    View view;
    target.tvNoRegisterHint = Utils.findRequiredViewAsType(source, R.id.tv_no_register_hint, "field 'tvNoRegisterHint'", TextView.class);
    target.pwdFormatErrorMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_pwd_format_error_msg, "field 'pwdFormatErrorMsgTv'", TextView.class);
    target.pwdLayout = Utils.findRequiredViewAsType(source, R.id.til_pwd, "field 'pwdLayout'", TextInputLayout.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'pwdEt'", CustomPwdEditText.class);
    // The confirm view is looked up once, then cast for the field, stored for unbind and given its
    // click handler.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'confirmTv' and method 'viewClick'");
    target.confirmTv = Utils.castView(view, R.id.tv_confirm, "field 'confirmTv'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new SetPwdConfirmClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'viewClick'");
    backView = view;
    view.setOnClickListener(new SetPwdBackClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPwdFragment target = this.target;
    // A second unbind call fails here, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoRegisterHint = null;
    target.pwdFormatErrorMsgTv = null;
    target.pwdLayout = null;
    target.pwdEt = null;
    target.confirmTv = null;

    // Removing the listeners means the views no longer hold objects that reference this binding
    // and the fragment.
    confirmView.setOnClickListener(null);
    confirmView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
