/*
 * Binds ChangePhoneActivity's views by id, attaches click listeners to the code and confirm
 * buttons, and undoes both in unbind. The required-view lookups throw when an id is missing or the
 * view has the wrong class, naming the field or method in the message.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  /**
   * Each of these holds the view that a listener was set on, so unbind can detach that listener.
   */
  private View tvChangeCodeClickListenerView;

  private View tvChangeOkClickListenerView;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
    this.target = target;

    target.et_change_phone = Utils.findRequiredViewAsType(source, R.id.et_change_phone, "field 'et_change_phone'", EditText.class);
    target.et_chenge_code = Utils.findRequiredViewAsType(source, R.id.et_chenge_code, "field 'et_chenge_code'", EditText.class);
    View view;
    // findRequiredView followed by castView gives one lookup for a view that is both a field and a
    // click target.
    view = Utils.findRequiredView(source, R.id.tv_change_code, "field 'tv_change_code' and method 'onViewClicked'");
    target.tv_change_code = Utils.castView(view, R.id.tv_change_code, "field 'tv_change_code'", TextView.class);
    tvChangeCodeClickListenerView = view;
    // The listener is built with this binding and the activity.
    view.setOnClickListener(new ChangePhoneCodeClickListener(this, target));
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    // tv_change_ok has no field in the activity, so only its listener view is kept.
    view = Utils.findRequiredView(source, R.id.tv_change_ok, "method 'onViewClicked'");
    tvChangeOkClickListenerView = view;
    view.setOnClickListener(new ChangePhoneOkClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_change_phone = null;
    target.et_chenge_code = null;
    target.tv_change_code = null;
    target.title = null;

    // Listeners are detached before the references are dropped, so the views stop holding them.
    tvChangeCodeClickListenerView.setOnClickListener(null);
    tvChangeCodeClickListenerView = null;
    tvChangeOkClickListenerView.setOnClickListener(null);
    tvChangeOkClickListenerView = null;
  }
}
