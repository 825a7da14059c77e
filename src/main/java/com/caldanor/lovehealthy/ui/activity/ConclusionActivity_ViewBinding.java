/*
 * Wires ConclusionActivity's views with Butter Knife. The constructor looks up the two text
 * inputs, the hint text, the submit button and the title bar and stores them in the activity's
 * fields. It attaches ConclusionActivityClickListener to the submit button only. unbind clears
 * those fields and that listener, and throws if called twice.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class ConclusionActivity_ViewBinding implements Unbinder {
  private ConclusionActivity target;

  /**
   * Kept only so unbind can detach the submit button's click listener.
   */
  private View btnContainView;

  @UiThread
  public ConclusionActivity_ViewBinding(final ConclusionActivity target, View source) {
    this.target = target;

    View view;
    target.et_suggest = Utils.findRequiredViewAsType(source, R.id.et_suggest, "field 'et_suggest'", EditText.class);
    target.et_description = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'et_description'", EditText.class);
    target.tv_dialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tv_dialog'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_contain, "field 'btn_contain' and method 'onViewClicked'");
    target.btn_contain = Utils.castView(view, R.id.btn_contain, "field 'btn_contain'", Button.class);
    btnContainView = view;
    // Only btn_contain gets a listener. The other bound views are plain references.
    view.setOnClickListener(new ConclusionActivityClickListener(this, target));
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConclusionActivity target = this.target;
    // target is nulled on the first call, so a repeat call fails here instead of touching views a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_suggest = null;
    target.et_description = null;
    target.tv_dialog = null;
    target.btn_contain = null;
    target.title = null;

    btnContainView.setOnClickListener(null);
    btnContainView = null;
  }
}
