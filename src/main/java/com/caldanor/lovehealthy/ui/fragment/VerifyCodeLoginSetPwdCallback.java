/*
 * Completes a login by verification code started from VerifyCodeFragment. On code 0 it shows the
 * server's message, saves the user through UserUtil, stores login type 1 under last_login_type,
 * posts EventMessage 1 on the default EventBus and returns through backToFacePhoneLogin. On code
 * 103 it opens SetPwdFragment with the fragment's page type, phone number and typed code. Any
 * other outcome shows a failure toast and clears the login state.
 */
package com.caldanor.lovehealthy.ui.fragment;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.LoginBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.util.UserUtil;

import org.greenrobot.eventbus.EventBus;

class VerifyCodeLoginSetPwdCallback extends ApiSubscriber<LoginBean> {
    final VerifyCodeFragment fragment;

    VerifyCodeLoginSetPwdCallback(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ApiException ex) {
        if (fragment.context == null || fragment.isDetached()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        ToastUtils.showResultToast(ex.msg, false);
    }

    @Override
    public void onSuccess(LoginBean result) {
        if (fragment.context == null || fragment.isDetached()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (result != null) {
            if (result.getCode() == 0) {
                //显示登录成功
                ToastUtils.showResultToast(result.getMessage(), true);
                //保存登录信息
                UserUtil.saveUserInfo(result, fragment.context);
                //保存当前登录方式
                PreferenceUtils.saveDefaultPreference("last_login_type", 1);
                //发送通知，通知登录成功
                EventBus.getDefault().post(new EventMessage<>(1));

                // Navigation comes after the user is saved and the login event is posted, so both
                // are done before the screen changes.
                fragment.backToFacePhoneLogin();
            } else if (result.getCode() == 103) {
                //跳转到设置密码页
                FragmentUtil.replaceFragment(R.id.container, fragment.getActivityFragmentManager(), SetPwdFragment.newInstance(fragment.pageType, fragment.phoneNo, fragment.inputVerifyCodeEt.getInputStr()), true);
            } else {
                // Any code other than 0 or 103 ends up here. The exact wrong-code text also clears
                // the input, and the stored login state is cleared in every case.
                if ("验证码错误".equals(result.getMessage())) {
                    fragment.clearInputText();
                }
                ToastUtils.showResultToast(result.getMessage(), false);
                UserUtil.clearLoginState();
            }
        } else {
            // A null body is treated as a failed login: a fixed text is shown and the login state
            // is cleared.
            ToastUtils.showResultToast("验证失败", false);
            UserUtil.clearLoginState();
        }
    }
}
