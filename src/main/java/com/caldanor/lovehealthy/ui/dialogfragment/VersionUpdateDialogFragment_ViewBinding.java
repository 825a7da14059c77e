/*
 * Connects a VersionUpdateDialogFragment to its inflated view: the constructor fills the content,
 * close-button and title fields and attaches click listeners to the close and confirm buttons;
 * unbind clears the three fields and both listeners and may run only once.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class VersionUpdateDialogFragment_ViewBinding implements Unbinder {
  private VersionUpdateDialogFragment target;

  /**
   * Button references kept here so unbind can detach the listeners after the fragment's fields are
   * nulled.
   */
  private View viewConfirmBtn;

  private View viewCancelBtn;

  @UiThread
  public VersionUpdateDialogFragment_ViewBinding(final VersionUpdateDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'tvDialogContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_cancel_btn, "field 'dialogCancelBtn' and method 'onViewClicked'");
    target.dialogCancelBtn = Utils.castView(view, R.id.dialog_cancel_btn, "field 'dialogCancelBtn'", ImageView.class);
    viewCancelBtn = view;
    view.setOnClickListener(new VersionUpdateCancelClickListener(this, target));
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    // The confirm button has no field in the fragment, so it is looked up only to receive a click
    // listener.
    view = Utils.findRequiredView(source, R.id.dialog_confirm_btn, "method 'onViewClicked'");
    viewConfirmBtn = view;
    view.setOnClickListener(new VersionUpdateConfirmClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionUpdateDialogFragment target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogContent = null;
    target.dialogCancelBtn = null;
    target.dialogTitle = null;

    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
    viewConfirmBtn.setOnClickListener(null);
    viewConfirmBtn = null;
  }
}
