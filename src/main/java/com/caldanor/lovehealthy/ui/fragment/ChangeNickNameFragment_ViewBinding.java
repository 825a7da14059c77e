/*
 * Finds the nickname field and the back and save views in the inflated layout, writes the field
 * into the fragment and gives each view its own debounced listener. unbind reverses this in the
 * same order, and must run at most once.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

/**
 * Binds ChangeNickNameFragment's input and its back and save clicks; unbind undoes both.
 */
public class ChangeNickNameFragment_ViewBinding implements Unbinder {
  private ChangeNickNameFragment target;

  private View backView;

  private View saveView;

  @UiThread
  public ChangeNickNameFragment_ViewBinding(final ChangeNickNameFragment target, View source) {
    this.target = target;

    // Throws if et_nick_name is missing or is not an EditText.
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new ChangeNickNameBackClickListener(this, target));
    // The same local variable is reused; saveView keeps the second view so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new ChangeNickNameSaveClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is kept so the fragment's field can still be cleared after this.target is
    // nulled.
    ChangeNickNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field stops the fragment holding the view after its layout is gone.
    target.etNickName = null;

    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
