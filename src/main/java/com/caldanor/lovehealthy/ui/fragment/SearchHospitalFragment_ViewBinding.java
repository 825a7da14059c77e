/*
 * Binds SearchHospitalFragment's RecyclerView from the inflated layout in the constructor and sets
 * that field back to null in unbind, which may run only once.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class SearchHospitalFragment_ViewBinding implements Unbinder {
  private SearchHospitalFragment target;

  @UiThread
  public SearchHospitalFragment_ViewBinding(SearchHospitalFragment target, View source) {
    this.target = target;

    // Throws if rv_models_result is absent or is not a RecyclerView, and names the quoted field in
    // the message.
    target.rvModelsResult = Utils.findRequiredViewAsType(source, R.id.rv_models_result, "field 'rvModelsResult'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHospitalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvModelsResult = null;
  }
}
