/*
 * Completes a ticket login for VerifyCodeFragment. On code 0 it shows a fixed success toast, saves
 * the user and posts EventMessage 1 on the default EventBus. It then routes by the isrealauth
 * preference: true returns through backToFacePhoneLogin, and false replaces the screen with
 * RealAuthFragment. Every other reply shows a toast and clears the login state.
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

class VerifyCodeTicketLoginCallback extends ApiSubscriber<LoginBean> {
    final VerifyCodeFragment fragment;

    VerifyCodeTicketLoginCallback(VerifyCodeFragment fragment) {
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
                ToastUtils.showResultToast("登录成功", true);
                //保存登录信息
                UserUtil.saveUserInfo(result, fragment.context);
                //发送通知，通知登录成功
                EventBus.getDefault().post(new EventMessage<>(1));
                //未实名认证时跳转到实名认证页
                boolean isRealAuth = (boolean) PreferenceUtils.getDefaultPreference("isrealauth", false);
                // The preference defaults to false, so when it is missing the user is sent to
                // RealAuthFragment rather than back.
                if (isRealAuth) {
                    fragment.backToFacePhoneLogin();
                } else {
                    FragmentUtil.replaceFragment(R.id.container, fragment.getActivityFragmentManager(), RealAuthFragment.newInstance(), false);
                }

            } else {
                // No code is handled specially here and the input is never cleared; any non-zero
                // code simply shows the server's message.
                ToastUtils.showResultToast(result.getMessage(), false);
                UserUtil.clearLoginState();
            }
        } else {
            // A null body uses a fixed failure text and clears the login state, just as a rejected
            // login does.
            ToastUtils.showResultToast("验证失败", false);
            UserUtil.clearLoginState();
        }
    }
}
