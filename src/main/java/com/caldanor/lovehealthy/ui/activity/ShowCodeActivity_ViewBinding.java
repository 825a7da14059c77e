/*
 * Binds the title bar and the hospital RecyclerView of ShowCodeActivity, throwing at bind time if
 * either id is missing or has another type. unbind nulls both fields and throws on a second call.
 * The card header views are not bound here, because the activity inflates and looks them up
 * itself.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class ShowCodeActivity_ViewBinding implements Unbinder {
  private ShowCodeActivity target;

  @UiThread
  public ShowCodeActivity_ViewBinding(ShowCodeActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.hospitalRecyclerView = Utils.findRequiredViewAsType(source, R.id.hospital_recycler_view, "field 'hospitalRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.hospitalRecyclerView = null;
  }
}
