/*
 * Handles the reply to revoking one third-party app's authorization. Success requires a non-null
 * result, a zero code and a true item. It then toasts success, removes the bean from authList,
 * refreshes the adapter and calls showContent(false) once the list is empty. Any other reply, or a
 * failure, toasts the same failure text unless the activity is finishing.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.bean.ThirdAppAuthBean;

class RevokeThirdAppAuthCallback extends ApiSubscriber<BaseResult<Boolean>> {
    final ThirdAppAuthManagerActivity activity;
    final ThirdAppAuthBean bean;


    RevokeThirdAppAuthCallback(ThirdAppAuthManagerActivity thirdAppAuthManagerActivity, ThirdAppAuthBean thirdAppAuthBean) {
        activity = thirdAppAuthManagerActivity;
        bean = thirdAppAuthBean;
    }

    @Override
    public void onFailure(ApiException apiException) {
        if (activity.isFinishing()) {
            return;
        }
        ToastUtils.showResultToast("解除授权失败，请稍后再试", false);
    }

    @Override
    public void onSuccess(BaseResult<Boolean> baseResult) {
        if (activity.isFinishing()) {
            return;
        }

        if (baseResult != null && baseResult.getCode() == 0 && baseResult.getItem()) {
            ToastUtils.showResultToast("解除授权成功", true);
            // Removal matches by the bean's equals. The adapter is refreshed even if the bean was
            // already gone.
            if (activity.authList.contains(bean)) {
                activity.authList.remove(bean);
            }
            activity.adapter.notifyDataSetChanged();
            if (activity.authList.size() == 0) {
                activity.showContent(false);
            }
            return;
        }

        ToastUtils.showResultToast("解除授权失败，请稍后再试", false);
    }
}
