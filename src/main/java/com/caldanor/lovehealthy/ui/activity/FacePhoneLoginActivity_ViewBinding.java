/*
 * Connects FacePhoneLoginActivity's view fields to the views inside a given root view, wires click
 * listeners onto six of them, and undoes all of this on unbind. The constructor looks each id up
 * in source, checks its type and stores it on the activity. For each clickable view it also keeps
 * the raw View in a private field so that unbind can detach the listener later. Each listener is
 * built from this binding and the activity. unbind may run only once, and only after construction
 * has finished.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.caldanor.core.view.CustomClearEditText;
import com.caldanor.lovehealthy.R;

public class FacePhoneLoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private FacePhoneLoginActivity target;

  /**
   * This field and the next five keep the clickable views so that unbind can clear their
   * listeners; they are filled only in the constructor.
   */
  private View loginOrGetCodeView;

  private View phonePwdOrCodeLoginView;

  private View wxLoginView;

  private View backView;

  private View forgetPwdView;

  private View faceLoginView;

  @UiThread
  public FacePhoneLoginActivity_ViewBinding(final FacePhoneLoginActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: the same View is cast into a typed activity
    // field where there is one, and is also remembered in a private field.
    View view;
    target.phoneInputLayout = Utils.findRequiredViewAsType(source, R.id.phone_input_layout, "field 'phoneInputLayout'", TextInputLayout.class);
    target.loginPhoneEt = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'loginPhoneEt'", CustomClearEditText.class);
    target.validatePhoneMsg = Utils.findRequiredViewAsType(source, R.id.tv_phone_error_msg, "field 'validatePhoneMsg'", TextView.class);
    target.userAgreementTv = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'userAgreementTv'", TextView.class);
    target.pwdLayout = Utils.findRequiredViewAsType(source, R.id.pwd_input_layout, "field 'pwdLayout'", TextInputLayout.class);
    target.loginPwdEt = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'loginPwdEt'", CustomClearEditText.class);
    target.forgetPwdLayout = Utils.findRequiredViewAsType(source, R.id.ll_forget_pwd, "field 'forgetPwdLayout'", LinearLayout.class);
    target.newUserHintTv = Utils.findRequiredViewAsType(source, R.id.tv_new_user_hint, "field 'newUserHintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_login_or_get_code, "field 'loginOrGetCodeLayout' and method 'viewClick'");
    target.loginOrGetCodeLayout = Utils.castView(view, R.id.ll_login_or_get_code, "field 'loginOrGetCodeLayout'", LinearLayout.class);
    loginOrGetCodeView = view;
    view.setOnClickListener(new FacePhoneLoginViewClickListener(this, target));
    target.loginOrGetCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_login_or_get_code, "field 'loginOrGetCodeTv'", TextView.class);
    target.loginLoadingGifIv = Utils.findRequiredViewAsType(source, R.id.iv_login_loading_gif, "field 'loginLoadingGifIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_phone_pwd_or_code_login, "field 'phonePwdOrCodeLoginTv' and method 'viewClick'");
    target.phonePwdOrCodeLoginTv = Utils.castView(view, R.id.tv_phone_pwd_or_code_login, "field 'phonePwdOrCodeLoginTv'", TextView.class);
    phonePwdOrCodeLoginView = view;
    view.setOnClickListener(new FacePhoneLoginTypeClickListener(this, target));
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_wx_login, "field 'llWxlogin' and method 'viewClick'");
    target.llWxlogin = Utils.castView(view, R.id.ll_wx_login, "field 'llWxlogin'", LinearLayout.class);
    wxLoginView = view;
    view.setOnClickListener(new FacePhoneLoginWechatClickListener(this, target));
    target.tvUserPrivate = Utils.findRequiredViewAsType(source, R.id.tv_user_private, "field 'tvUserPrivate'", TextView.class);
    target.cbSel = Utils.findRequiredViewAsType(source, R.id.cb_sel, "field 'cbSel'", CheckBox.class);
    target.llAgreement = Utils.findRequiredViewAsType(source, R.id.ll_agreement, "field 'llAgreement'", LinearLayout.class);
    target.tvChildPrivate = Utils.findRequiredViewAsType(source, R.id.tv_child_private, "field 'tvChildPrivate'", TextView.class);
    // The back, forget-password and face-login views get a listener but no activity field, so this
    // binding's only reference to them is its private field.
    view = Utils.findRequiredView(source, R.id.iv_face_phone_back, "method 'viewClick'");
    backView = view;
    view.setOnClickListener(new FacePhoneLoginBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_forget_pw, "method 'viewClick'");
    forgetPwdView = view;
    view.setOnClickListener(new FacePhoneLoginForgetPwdClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_face_login, "method 'viewClick'");
    faceLoginView = view;
    view.setOnClickListener(new FacePhoneLoginFaceClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FacePhoneLoginActivity target = this.target;
    // Clearing target before anything else makes any later unbind call throw instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be released while the activity object is still
    // alive.
    target.phoneInputLayout = null;
    target.loginPhoneEt = null;
    target.validatePhoneMsg = null;
    target.userAgreementTv = null;
    target.pwdLayout = null;
    target.loginPwdEt = null;
    target.forgetPwdLayout = null;
    target.newUserHintTv = null;
    target.loginOrGetCodeLayout = null;
    target.loginOrGetCodeTv = null;
    target.loginLoadingGifIv = null;
    target.phonePwdOrCodeLoginTv = null;
    target.container = null;
    target.llWxlogin = null;
    target.tvUserPrivate = null;
    target.cbSel = null;
    target.llAgreement = null;
    target.tvChildPrivate = null;

    // Listeners are removed before the fields are nulled because these six fields are the
    // binding's only handle on those views. The listeners were created with this binding and the
    // activity, so leaving them attached would keep both reachable from the views.
    loginOrGetCodeView.setOnClickListener(null);
    loginOrGetCodeView = null;
    phonePwdOrCodeLoginView.setOnClickListener(null);
    phonePwdOrCodeLoginView = null;
    wxLoginView.setOnClickListener(null);
    wxLoginView = null;
    backView.setOnClickListener(null);
    backView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    faceLoginView.setOnClickListener(null);
    faceLoginView = null;
  }
}
