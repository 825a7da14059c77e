/*
 * Binds GetCodeFragment's views from a root view and wires two click listeners, then clears
 * everything in unbind. The constructor fills six view fields by id and attaches
 * GetCodeRequestClickListener to the get-code layout and GetCodeBackClickListener to the back
 * view. It keeps both clicked views so unbind can remove their listeners. Only one unbind is
 * allowed: target is nulled on the first call, so a second one throws IllegalStateException.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.core.view.CustomClearEditText;
import com.caldanor.lovehealthy.R;

public class GetCodeFragment_ViewBinding implements Unbinder {
  private GetCodeFragment target;

  private View getCodeView;

  private View backView;

  @UiThread
  public GetCodeFragment_ViewBinding(final GetCodeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, and the quoted text names the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.tv_title_content, "field 'contentTv'", TextView.class);
    target.phoneErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_phone_error_msg, "field 'phoneErrorMsg'", TextView.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEt'", CustomClearEditText.class);
    // One lookup of the get-code view serves as the fragment field, the stored click source and
    // the listener target.
    view = Utils.findRequiredView(source, R.id.ll_get_code, "field 'getCodeLayout' and method 'viewClick'");
    target.getCodeLayout = Utils.castView(view, R.id.ll_get_code, "field 'getCodeLayout'", LinearLayout.class);
    getCodeView = view;
    view.setOnClickListener(new GetCodeRequestClickListener(this, target));
    target.loginLoadingGifIv = Utils.findRequiredViewAsType(source, R.id.iv_loading_gif, "field 'loginLoadingGifIv'", ImageView.class);
    // The back view has no field in the fragment, so this binding holds the only reference to it,
    // which unbind needs.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'viewClick'");
    backView = view;
    view.setOnClickListener(new GetCodeBackClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    GetCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentTv = null;
    target.phoneErrorMsg = null;
    target.phoneEt = null;
    target.getCodeLayout = null;
    target.loginLoadingGifIv = null;

    // Listeners are removed from the kept views as well, so the views no longer hold listeners
    // that point to the fragment.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
