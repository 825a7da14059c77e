/*
 * Attaches a ThirdPartyAuthFragment to its inflated layout. The constructor fills all seven view
 * fields from required ids and gives the confirm and cancel views click listeners that take both
 * this binding and the fragment. unbind nulls those fields and removes the listeners. Construction
 * is marked for the UI thread, and unbind may run only once.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class ThirdPartyAuthFragment_ViewBinding implements Unbinder {
  private ThirdPartyAuthFragment target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public ThirdPartyAuthFragment_ViewBinding(final ThirdPartyAuthFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is absent or the view is of another type,
    // rather than leaving a null field.
    target.thirdPartyAuthIconIv = Utils.findRequiredViewAsType(source, R.id.third_party_auth_icon, "field 'thirdPartyAuthIconIv'", ImageView.class);
    target.thirdPartyAuthNameTv = Utils.findRequiredViewAsType(source, R.id.third_party_auth_name, "field 'thirdPartyAuthNameTv'", TextView.class);
    target.thirdPartyAuthDescTv = Utils.findRequiredViewAsType(source, R.id.third_party_auth_desc, "field 'thirdPartyAuthDescTv'", TextView.class);
    target.thirdPartyAuthPermissionList = Utils.findRequiredViewAsType(source, R.id.third_party_auth_permission_list, "field 'thirdPartyAuthPermissionList'", RecyclerView.class);
    target.thirdPartyAuthProtocolTv = Utils.findRequiredViewAsType(source, R.id.third_party_auth_protocol, "field 'thirdPartyAuthProtocolTv'", TextView.class);
    // Confirm and cancel are each found once, then cast for the field and kept here, so unbind can
    // still reach them after the fragment fields are nulled.
    view = Utils.findRequiredView(source, R.id.third_party_auth_confirm, "field 'thirdPartyAuthConfirmBtn' and method 'viewClick'");
    target.thirdPartyAuthConfirmBtn = Utils.castView(view, R.id.third_party_auth_confirm, "field 'thirdPartyAuthConfirmBtn'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new ThirdPartyAuthConfirmClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.third_party_auth_cancel, "field 'thirdPartyAuthCancelBtn' and method 'viewClick'");
    target.thirdPartyAuthCancelBtn = Utils.castView(view, R.id.third_party_auth_cancel, "field 'thirdPartyAuthCancelBtn'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new ThirdPartyAuthCancelClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdPartyAuthFragment target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thirdPartyAuthIconIv = null;
    target.thirdPartyAuthNameTv = null;
    target.thirdPartyAuthDescTv = null;
    target.thirdPartyAuthPermissionList = null;
    target.thirdPartyAuthProtocolTv = null;
    target.thirdPartyAuthConfirmBtn = null;
    target.thirdPartyAuthCancelBtn = null;

    // Removing the listeners means the views no longer reference this binding or the fragment
    // through them.
    confirmView.setOnClickListener(null);
    confirmView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
