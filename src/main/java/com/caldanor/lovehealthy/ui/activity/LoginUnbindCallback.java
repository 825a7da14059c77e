/*
 * Handles the reply to an unbind request from UnBindWechatActivity. A network failure, a null
 * body, a non-zero code, a missing item or a missing detail each show the same unbind-failed toast
 * and keep the screen open. Only a complete reply shows success, stores the detail's flag under
 * the "userifwechat" preference and finishes the activity.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.LoginBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class LoginUnbindCallback extends ApiSubscriber<LoginBean> {

    private final UnBindWechatActivity activity;

    LoginUnbindCallback(UnBindWechatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException e) {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        ToastUtils.showResultToast("解绑失败", false);
    }

    @Override
    public void onSuccess(LoginBean bean) {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (bean == null) {
            ToastUtils.showResultToast("解绑失败", false);
            return;
        }
        if (bean.getCode() != 0) {
            ToastUtils.showResultToast("解绑失败", false);
            return;
        }
        LoginBean.ItemBean item = bean.getItem();
        if (item == null) {
            ToastUtils.showResultToast("解绑失败", false);
            return;
        }
        LoginBean.ItemBean.DetailBean detail = item.getDetail();
        if (detail == null) {
            ToastUtils.showResultToast("解绑失败", false);
            return;
        }
        ToastUtils.showResultToast("解绑成功", true);
        // The stored value is taken from the reply rather than fixed, so the preference follows
        // whatever flag the server returns.
        PreferenceUtils.saveDefaultPreference("userifwechat", detail.isIfWechat());
        activity.finish();
    }
}
