/*
 * Binds SearchDocFragment's rvModelsResult to the RecyclerView found under the source view, and
 * nulls that field on unbind. unbind may run only once, and a second call throws
 * IllegalStateException.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class SearchDocFragment_ViewBinding implements Unbinder {
  private SearchDocFragment target;

  @UiThread
  public SearchDocFragment_ViewBinding(SearchDocFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.rvModelsResult = Utils.findRequiredViewAsType(source, R.id.rv_models_result, "field 'rvModelsResult'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDocFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvModelsResult = null;
  }
}
