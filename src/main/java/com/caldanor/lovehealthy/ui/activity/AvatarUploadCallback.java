/*
 * Reports the outcome of a server request for the holder's activity. Both the failure and success
 * paths return early once that activity is finishing; otherwise they dismiss the shared loading
 * dialog and show a result toast.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.ResponseBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

/**
 * Handles the feedback submit result (FeedBackSubmitCallback). Every outcome closes the loading
 * dialog unless the activity is already finishing.
 */
class AvatarUploadCallback extends ApiSubscriber<ResponseBean> {
    final FeedBackSubmitCallback holder;

    AvatarUploadCallback(FeedBackSubmitCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(ApiException exception) {
        if (holder.activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        ToastUtils.showResultToast(exception.msg,false);

    }

    @Override
    public void onSuccess(ResponseBean response) {
        if (holder.activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (response != null) {
            // Only a zero code counts as success, which toasts the server message and closes the
            // activity; any other code leaves the screen open with no toast.
            if (response.getCode() == 0) {
                ToastUtils.showResultToast(response.getMessage(),true);

                holder.activity.finish();
            }
        } else {
            // A null response shows a fixed failure toast.
            ToastUtils.showResultToast("上传头像失败",false);

        }
    }
}
