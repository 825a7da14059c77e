/*
 * Connects a SetActivity to the views of its inflated layout. The constructor looks up eight views
 * by resource id and stores them in the activity's fields. It also gives ten clickable rows or
 * buttons their own click listener, each built with this binding and the activity. Those clickable
 * views are also kept in this object's own fields, because unbind needs them to detach the
 * listeners. The constructor runs on the UI thread once the layout exists, and unbind may run only
 * once; a second call throws.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;
import com.suke.widget.SwitchButton;

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  private SetActivity target;

  /**
   * This and the following view fields exist so unbind can reach every view that got a listener,
   * including those with no matching field in SetActivity.
   */
  private View viewAddress;

  private View viewSecurityPassword;

  private View viewExit;

  private View viewSetPhone;

  private View viewSetPassword;

  private View viewBindWx;

  private View viewSetClear;

  private View viewServerProtocol;

  private View viewAboutUs;

  private View viewCancellationAccount;

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup: it first holds the found view for the cast, then receives
    // the listener.
    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view has
    // another type. A layout change therefore fails at bind time rather than as a later null.
    target.tv_set_phone = Utils.findRequiredViewAsType(source, R.id.tv_set_phone, "field 'tv_set_phone'", TextView.class);
    target.sbOpenFace = Utils.findRequiredViewAsType(source, R.id.sb_open_face, "field 'sbOpenFace'", SwitchButton.class);
    target.tvWechatState = Utils.findRequiredViewAsType(source, R.id.tv_wechat_state, "field 'tvWechatState'", TextView.class);
    target.cacheSize = Utils.findRequiredViewAsType(source, R.id.cacheSize, "field 'cacheSize'", TextView.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    // Found once and used twice: cast into llAddress and given a click listener, so the field and
    // the listener share one view.
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onViewClicked'");
    target.llAddress = Utils.castView(view, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    viewAddress = view;
    view.setOnClickListener(new SetActivityBindingClickListener(this, target));
    target.tvSetsecurityPassword = Utils.findRequiredViewAsType(source, R.id.tv_setsecurity_password, "field 'tvSetsecurityPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_setsecurity_password, "field 'llSetsecurityPassword' and method 'onViewClicked'");
    target.llSetsecurityPassword = Utils.castView(view, R.id.ll_setsecurity_password, "field 'llSetsecurityPassword'", LinearLayout.class);
    viewSecurityPassword = view;
    view.setOnClickListener(new SetActivitySecurityPasswordClickListener(this, target));
    // From here on the views are wanted only for clicks, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onViewClicked'");
    viewExit = view;
    view.setOnClickListener(new SetActivityViewClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_set_phone, "method 'onViewClicked'");
    viewSetPhone = view;
    view.setOnClickListener(new SetActivityPhoneClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_set_password, "method 'onViewClicked'");
    viewSetPassword = view;
    view.setOnClickListener(new SetActivityPasswordClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_bind_wx, "method 'onViewClicked'");
    viewBindWx = view;
    view.setOnClickListener(new SetActivityBindWxClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_set_clear, "method 'onViewClicked'");
    viewSetClear = view;
    view.setOnClickListener(new SetActivityClearCacheClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_server_protocol, "method 'onViewClicked'");
    viewServerProtocol = view;
    view.setOnClickListener(new SetActivityServerProtocolClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_about_us, "method 'onViewClicked'");
    viewAboutUs = view;
    view.setOnClickListener(new SetViewClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_cancellation_account, "method 'onViewClicked'");
    viewCancellationAccount = view;
    view.setOnClickListener(new SetActivityCancelAccountClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    SetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means any later unbind call hits the check above.
    this.target = null;

    target.tv_set_phone = null;
    target.sbOpenFace = null;
    target.tvWechatState = null;
    target.cacheSize = null;
    target.tvVersionName = null;
    target.llAddress = null;
    target.tvSetsecurityPassword = null;
    target.llSetsecurityPassword = null;

    // Detaching each listener drops the view's reference to the listener object, which holds this
    // binding and the activity.
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewSecurityPassword.setOnClickListener(null);
    viewSecurityPassword = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewSetPhone.setOnClickListener(null);
    viewSetPhone = null;
    viewSetPassword.setOnClickListener(null);
    viewSetPassword = null;
    viewBindWx.setOnClickListener(null);
    viewBindWx = null;
    viewSetClear.setOnClickListener(null);
    viewSetClear = null;
    viewServerProtocol.setOnClickListener(null);
    viewServerProtocol = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewCancellationAccount.setOnClickListener(null);
    viewCancellationAccount = null;
  }
}
