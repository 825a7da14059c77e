/*
 * Handles the reply to a bind request started from SetActivity. Both outcomes do nothing if the
 * activity is finishing, and otherwise dismiss the loading dialog first. A result with code 0
 * makes the activity refresh its token, a nonzero code shows the server's message, and a null
 * result shows a fixed failure toast.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class BindResultCallback extends ApiSubscriber<BaseResult> {
    final SetActivity activity;

    BindResultCallback(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException e) {
        if (this.activity.isFinishing()) {
            return;
        }
        // A failed request only dismisses the dialog and shows no toast.
        LoadingDialogUtil.dismiss();
    }

    @Override
    public void onSuccess(BaseResult result) {
        if (this.activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (result != null) {
            if (result.getCode() == 0) {
                this.activity.refreshToken();
            } else {
                ToastUtils.showToast(result.getMessage());
            }
        } else {
            ToastUtils.showResultToast("绑定失败", false);
        }

    }
}
