/*
 * Connects a ProtocolChangeFragment to its inflated view: the constructor finds the title, two
 * content views and the agree and disagree buttons by id, writes them into the fragment's fields
 * and attaches click listeners to both buttons; unbind nulls those fields and removes the
 * listeners. Call unbind once per binding, after which the fragment's view fields are null.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class ProtocolChangeFragment_ViewBinding implements Unbinder {
  private ProtocolChangeFragment target;

  /**
   * Separate button references let unbind detach the listeners even after the fragment's own
   * fields are cleared.
   */
  private View viewTvNotAgree;

  private View viewTvAgree;

  @UiThread
  public ProtocolChangeFragment_ViewBinding(final ProtocolChangeFragment target, View source) {
    this.target = target;

    View view;
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.dialogContent01 = Utils.findRequiredViewAsType(source, R.id.dialog_content01, "field 'dialogContent01'", TextView.class);
    target.dialogContent02 = Utils.findRequiredViewAsType(source, R.id.dialog_content02, "field 'dialogContent02'", TextView.class);
    // Each listener receives this binding and the fragment, and
    // ProtocolChangeFragment.onViewClicked then separates the two clicks by view id.
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onViewClicked'");
    target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    viewTvAgree = view;
    view.setOnClickListener(new ProtocolChangeAgreeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_not_agree, "field 'tvNotAgree' and method 'onViewClicked'");
    target.tvNotAgree = Utils.castView(view, R.id.tv_not_agree, "field 'tvNotAgree'", TextView.class);
    viewTvNotAgree = view;
    view.setOnClickListener(new ProtocolChangeDisagreeClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtocolChangeFragment target = this.target;
    // Unbinding a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.dialogContent01 = null;
    target.dialogContent02 = null;
    target.tvAgree = null;
    target.tvNotAgree = null;

    viewTvAgree.setOnClickListener(null);
    viewTvAgree = null;
    viewTvNotAgree.setOnClickListener(null);
    viewTvNotAgree = null;
  }
}
