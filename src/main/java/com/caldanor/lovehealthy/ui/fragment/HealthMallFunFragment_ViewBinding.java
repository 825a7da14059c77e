/*
 * Binds HealthMallFunFragment's recycler view from a root view and clears it on unbind; a second
 * unbind throws IllegalStateException because the first one nulls the target.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class HealthMallFunFragment_ViewBinding implements Unbinder {
  private HealthMallFunFragment target;

  @UiThread
  public HealthMallFunFragment_ViewBinding(HealthMallFunFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, at construction time.
    target.mallFunRecyclerView = Utils.findRequiredViewAsType(source, R.id.mall_fun_recycler_view, "field 'mallFunRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthMallFunFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mallFunRecyclerView = null;
  }
}
