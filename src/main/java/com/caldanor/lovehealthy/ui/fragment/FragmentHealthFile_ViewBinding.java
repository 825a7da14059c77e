/*
 * Attaches click listeners to three views of FragmentHealthFile's layout and detaches them on
 * unbind. Each listener is a distinct class built from this binding and the fragment. No fragment
 * fields are set, and the views are kept here only so unbind can reach them again.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public final class FragmentHealthFile_ViewBinding implements Unbinder {
  private FragmentHealthFile target;

  private View changeFamilyView;

  private View extraClickView;

  private View dialogSureView;

  @UiThread
  public FragmentHealthFile_ViewBinding(final FragmentHealthFile target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_change_family, "method 'viewClick'");
    this.changeFamilyView = view;
    view.setOnClickListener(new HealthFileChangeFamilyClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.rl_top_no_auth, "method 'viewClick'");
    this.extraClickView = view;
    view.setOnClickListener(new HealthFileNoAuthClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.dialog_sure_btn, "method 'viewClick'");
    this.dialogSureView = view;
    view.setOnClickListener(new HealthFileLoginClickListener(this,target));
  }

  @Override
  public void unbind() {
    // Throws if already unbound; there are no fragment fields to clear here, only listeners.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

        // Each listener is removed before its view reference is dropped.
        changeFamilyView.setOnClickListener(null);
        changeFamilyView = null;
        extraClickView.setOnClickListener(null);
        extraClickView = null;
        dialogSureView.setOnClickListener(null);
        dialogSureView = null;
    }
}
