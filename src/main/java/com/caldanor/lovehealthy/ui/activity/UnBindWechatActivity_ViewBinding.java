/*
 * Binds UnBindWechatActivity's two text views and routes clicks on the unbind view through
 * UnBindWechatClickListener to the activity. unbind clears both fields and detaches that listener.
 * A view that is missing or of the wrong type makes the constructor throw.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class UnBindWechatActivity_ViewBinding implements Unbinder {
  private UnBindWechatActivity target;

  private View unbindWechatView;

  @UiThread
  public UnBindWechatActivity_ViewBinding(final UnBindWechatActivity target, View source) {
    this.target = target;

    target.tvUnbindInfo = Utils.findRequiredViewAsType(source, R.id.tv_unbind_info, "field 'tvUnbindInfo'", TextView.class);
    View view;
    // This view is both stored as a field and given a click listener, so it is kept in
    // unbindWechatView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_unbind_wechat, "field 'tvUnbindWechat' and method 'onViewClicked'");
    target.tvUnbindWechat = Utils.castView(view, R.id.tv_unbind_wechat, "field 'tvUnbindWechat'", TextView.class);
    unbindWechatView = view;
    view.setOnClickListener(new UnBindWechatClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    UnBindWechatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUnbindInfo = null;
    target.tvUnbindWechat = null;

    // Detaching the listener drops its reference to the activity once unbinding is done.
    unbindWechatView.setOnClickListener(null);
    unbindWechatView = null;
  }
}
