/*
 * Receives the LoginBean result for a SetPwdFragment and reports the outcome by toast. On a code
 * of 0 it stores the user info and the entered password, records login type 0, and posts an event.
 * It then swaps the container to RealAuthFragment. Any other code shows the server message as a
 * failure.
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

class SetPwdLoginCallback extends ApiSubscriber<LoginBean> {
    private final SetPwdFragment fragment;

    SetPwdLoginCallback(SetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ApiException e) {
        // With no context or a detached fragment nothing happens, so the loading dialog is not
        // dismissed on this path.
        if (fragment.context == null || fragment.isDetached()) {
            return;
        }
        ToastUtils.showResultToast(e.msg, false);
        LoadingDialogUtil.dismiss();
    }

    @Override
    public void onSuccess(LoginBean loginBean) {
        if (fragment.context == null || fragment.isDetached()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (loginBean != null) {
            if (loginBean.getCode() == 0) {
                ToastUtils.showResultToast(loginBean.getMessage(), true);
                UserUtil.saveUserInfo(loginBean, fragment.context);
                // The password is read from the field again at response time, so the stored value
                // is whatever text the field holds when the reply arrives.
                PreferenceUtils.saveDefaultPreference("userpwd", fragment.pwdEt.getText().toString().trim());
                PreferenceUtils.saveDefaultPreference("last_login_type", 0);
                EventBus.getDefault().post(new EventMessage<>(1));
                FragmentUtil.replaceFragment(R.id.container, fragment.getActivityFragmentManager(), RealAuthFragment.newInstance(), false);
            } else {
                ToastUtils.showResultToast(loginBean.getMessage(), false);
            }
        } else {
            // A null body counts as failure and shows a fixed message.
            ToastUtils.showResultToast("注册失败", false);
        }
    }
}
