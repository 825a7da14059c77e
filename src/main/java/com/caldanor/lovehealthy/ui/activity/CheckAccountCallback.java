/*
 * Decides which dialog CancellationAccountActivity shows after a pre-cancellation check. A
 * finishing activity is left alone. Otherwise the loading dialog closes, and a failure, a non-zero
 * code or a missing item ends in a failure toast. A set flag opens the blocking dialog with the
 * order count, and a clear flag opens the confirmation dialog.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.bean.CheckAccountBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class CheckAccountCallback extends ApiSubscriber<BaseResult<CheckAccountBean>> {

    private final CancellationAccountActivity activity;

    CheckAccountCallback(CancellationAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException e) {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        ToastUtils.showResultToast("加载失败，请稍后再试", false);
    }

    @Override
    public void onSuccess(BaseResult<CheckAccountBean> bean) {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (bean.getCode() != 0) {
            ToastUtils.showResultToast("加载失败，请稍后再试", false);
            return;
        }
        CheckAccountBean checkBean = bean.getItem();
        // The server message is only shown when the item is null; an empty message falls back to
        // the generic load-failure text.
        String message = bean.getMessage();
        if (StringUtils.isEmpty(message)) {
            message = "加载失败，请稍后再试";
        }
        if (checkBean == null) {
            ToastUtils.showResultToast(message, false);
            return;
        }
        // With the flag set and an order count of 2, the activity gets showNoCancellationDialog(2)
        // and the confirmation dialog is skipped.
        if (checkBean.isFlag()) {
            int orderCount = checkBean.getOrderCount();
            activity.showNoCancellationDialog(orderCount);
            return;
        }
        activity.showConfirmDialog();
    }
}
