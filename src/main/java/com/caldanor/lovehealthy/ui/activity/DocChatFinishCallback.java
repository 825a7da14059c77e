/*
 * Handles the reply to the request that finishes a doctor chat. Code 0 closes DocChatActivity,
 * other codes toast the server message, and a failure toasts the exception message. Nothing
 * happens if the activity is already finishing.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.YJtCodeBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class DocChatFinishCallback extends ApiSubscriber<YJtCodeBean> {
    final DocChatActivity activity;

    DocChatFinishCallback(DocChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException e) {
        if (activity.isFinishing()) {
            return;
        }
        ToastUtils.showToast(e.msg);
    }

    @Override
    public void onSuccess(YJtCodeBean yJtCodeBean) {
        if (activity.isFinishing()) {
            return;
        }

        // The dialog is dismissed before the code check, so it closes in both branches.
        LoadingDialogUtil.dismiss();
            if (yJtCodeBean.getCode() == 0) {
                activity.finish();
            } else {
                ToastUtils.showToast(yJtCodeBean.getMessage());
        }
    }
}
