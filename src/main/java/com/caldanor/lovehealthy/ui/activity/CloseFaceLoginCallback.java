/*
 * Receives the server's answer to the request that turns off face login for SetActivity. Each
 * callback returns early while the activity is finishing, so no dialog or toast touches a closing
 * screen; otherwise it dismisses the loading dialog before reading the result.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.LoginBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

/**
 * Turning off face login. Code 0 clears the stored ifFaceUser flag and resets
 * isSwitchCallback.
 */
class CloseFaceLoginCallback extends ApiSubscriber<LoginBean> {
    final SetActivity activity;

    CloseFaceLoginCallback(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException e) {
        if (this.activity.isFinishing()) {
            return;
        }
        // A failure only dismisses the dialog: no toast, and the stored flag is left as it was.
        LoadingDialogUtil.dismiss();
    }

    @Override
    public void onSuccess(LoginBean bean) {
        if (this.activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (bean != null) {
            if (bean.getCode() == 0) {
                ToastUtils.showToast(bean.getMessage());
                PreferenceUtils.saveDefaultPreference("ifFaceUser", false);
                this.activity.isSwitchCallback = false;
            } else {
                // A nonzero code shows the server message but leaves both the saved preference and
                // isSwitchCallback unchanged.
                ToastUtils.showToast(bean.getMessage());
            }
        } else {
            ToastUtils.showToast("关闭失败");
        }
    }
}
