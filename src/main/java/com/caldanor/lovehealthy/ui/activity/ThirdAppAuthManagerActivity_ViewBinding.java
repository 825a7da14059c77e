/*
 * Binds ThirdAppAuthManagerActivity's four views. The constructor looks up each required view in
 * source and assigns it to the matching activity field, and unbind sets those fields back to null.
 * A view that is missing or of the wrong type makes the constructor throw.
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

public class ThirdAppAuthManagerActivity_ViewBinding implements Unbinder {
  private ThirdAppAuthManagerActivity target;

  @UiThread
  public ThirdAppAuthManagerActivity_ViewBinding(ThirdAppAuthManagerActivity target, View source) {
    this.target = target;

    // Each lookup names the field in its message, so a missing or mistyped view in the layout
    // fails here with that name.
    target.topTips = Utils.findRequiredViewAsType(source, R.id.top_tips, "field 'topTips'", TextView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", LinearLayout.class);
    target.tvNOData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNOData'", TextView.class);
    target.authManagerRecyclerView = Utils.findRequiredViewAsType(source, R.id.auth_manager_recycler_view, "field 'authManagerRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdAppAuthManagerActivity target = this.target;
    // Calling unbind a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTips = null;
    target.noDataView = null;
    target.tvNOData = null;
    target.authManagerRecyclerView = null;
  }
}
