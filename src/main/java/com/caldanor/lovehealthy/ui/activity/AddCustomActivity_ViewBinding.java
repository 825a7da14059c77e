/*
 * Binds the views of AddCustomActivity's layout into the activity's fields and attaches click
 * listeners to four views: save, back, nation and relation. Each clickable view is kept in a field
 * so that unbind can detach its listener later. The constructor must run on the UI thread with the
 * layout already inflated, because every lookup is a required one. unbind clears the activity's
 * fields and the listeners, and can succeed only once.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class AddCustomActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes a second unbind call throw.
   */
  private AddCustomActivity target;

  /**
   * Clicked views are held only so that unbind can remove their listeners.
   */
  private View btnSaveView;

  private View ivBackView;

  private View llNationView;

  private View llRelationView;

  @UiThread
  public AddCustomActivity_ViewBinding(AddCustomActivity target, View source) {
    this.target = target;

    target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
    target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'tvRelation'", TextView.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    View view;
    // Fetched as a plain View first, so the same reference can be cast into btnSave and also kept
    // for listener removal.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'viewChecked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    // The listener gets both this binding and the activity, so the click can reach the activity's
    // handler.
    view.setOnClickListener(new AddCustomSaveClickListener(this, target));
    // The back, nation and relation views have no activity field; they are looked up only to
    // attach click handlers.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'viewChecked'");
    ivBackView = view;
    view.setOnClickListener(new AddCustomBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_nation, "method 'viewChecked'");
    llNationView = view;
    view.setOnClickListener(new AddCustomNationClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_relation, "method 'viewChecked'");
    llRelationView = view;
    view.setOnClickListener(new AddCustomRelationClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCustomActivity target = this.target;
    // The local copy is checked before the field is cleared, so a repeated unbind fails loudly
    // instead of passing null views on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRealName = null;
    target.tvRelation = null;
    target.etIdCard = null;
    target.tvNation = null;
    target.etAddress = null;
    target.btnSave = null;

    // Listeners are detached before the references are dropped, so the views no longer point back
    // at the activity.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llNationView.setOnClickListener(null);
    llNationView = null;
    llRelationView.setOnClickListener(null);
    llRelationView = null;
  }
}
