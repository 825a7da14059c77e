/*
 * Reacts to the unbind reply for UnBindWechatActivity. Failures and a null body show a fixed
 * failure toast, a non-zero code shows the server message, and a zero code continues with
 * refreshTokenThenUnbind. No loading dialog is dismissed here.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.BaseResult;

class WechatUnbindCallback extends ApiSubscriber<BaseResult> {

    private final UnBindWechatActivity activity;

    WechatUnbindCallback(UnBindWechatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException e) {
        if(activity.isFinishing()) {
            return;
        }
        ToastUtils.showResultToast("微信解绑失败", false);
    }

    @Override
    public void onSuccess(BaseResult bean) {
        if (activity.isFinishing()) {
            return;
        }
        if (bean == null) {
            ToastUtils.showResultToast("微信解绑失败", false);
            return;
        }
        if (bean.getCode() != 0) {
            ToastUtils.showResultToast(bean.getMessage(), false);
            return;
        }
        activity.refreshTokenThenUnbind();
    }
}
