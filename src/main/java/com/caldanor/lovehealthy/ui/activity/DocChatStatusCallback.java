/*
 * Checks the chat status before closing it. Code 0 goes on to activity.requestPatientClose(1), and
 * other codes toast the server message. Failures toast and dismiss the loading dialog, and every
 * result is dropped once the activity is finishing.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.YJtCodeBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class DocChatStatusCallback extends ApiSubscriber<YJtCodeBean> {

    final DocChatActivity activity;

    DocChatStatusCallback(DocChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException e) {
        if (activity.isFinishing()) {
            return;
        }
        ToastUtils.showToast(e.msg);
        LoadingDialogUtil.dismiss();
    }

    @Override
    public void onSuccess(YJtCodeBean yJtCodeBean) {
        if (activity.isFinishing()) {
            return;
        }

        LoadingDialogUtil.dismiss();
        if (yJtCodeBean.getCode() == 0) {

            // On success this chains into the next request instead of closing the screen directly.
            activity.requestPatientClose(1);

        } else {
            ToastUtils.showToast(yJtCodeBean.getMessage());
        }
    }
}
