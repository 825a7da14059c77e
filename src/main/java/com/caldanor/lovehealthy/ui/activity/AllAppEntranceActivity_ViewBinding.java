/*
 * Binds AllAppEntranceActivity's toolbar views and four lists from the inflated layout into the
 * activity's fields. The back, search and edit views each get their own click listener class,
 * built with this binding and the activity. These three views are kept so unbind can detach their
 * listeners. unbind nulls the activity's bound fields and works once; a second call throws.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class AllAppEntranceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private AllAppEntranceActivity target;

  private View backView;

  private View searchView;

  private View editView;

  @UiThread
  public AllAppEntranceActivity_ViewBinding(AllAppEntranceActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is found once, cast into its activity field, kept for unbind, and given
    // a listener; the description string names both the field and the viewClick handler for error
    // messages.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'viewClick'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", TextView.class);
    backView = view;
    view.setOnClickListener(new AllAppEntranceClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'viewClick'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    searchView = view;
    view.setOnClickListener(new AllAppEntranceTapListener(this, target));
    view = Utils.findRequiredView(source, R.id.edit_btn, "field 'editBtn' and method 'viewClick'");
    target.editBtn = Utils.castView(view, R.id.edit_btn, "field 'editBtn'", TextView.class);
    editView = view;
    view.setOnClickListener(new AllAppEntranceViewClickListener(this, target));
    // The remaining views are display-only and need no listener or stored reference.
    target.customTips = Utils.findRequiredViewAsType(source, R.id.custom_tips, "field 'customTips'", TextView.class);
    target.commonAppEntranceRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_app_entrance_recycler_view, "field 'commonAppEntranceRecyclerView'", RecyclerView.class);
    target.userCustomHorizontalView = Utils.findRequiredViewAsType(source, R.id.user_custom_horizontal_view, "field 'userCustomHorizontalView'", RecyclerView.class);
    target.userCustomGridView = Utils.findRequiredViewAsType(source, R.id.user_custom_grid_view, "field 'userCustomGridView'", RecyclerView.class);
    target.allAppRecyclerView = Utils.findRequiredViewAsType(source, R.id.all_app_recycler_view, "field 'allAppRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllAppEntranceActivity target = this.target;
    // Guards against a double unbind, which would otherwise call setOnClickListener on views
    // already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.llSearch = null;
    target.editBtn = null;
    target.customTips = null;
    target.commonAppEntranceRecyclerView = null;
    target.userCustomHorizontalView = null;
    target.userCustomGridView = null;
    target.allAppRecyclerView = null;

    // Removing the listeners stops the retained views from reaching the activity after unbinding.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
