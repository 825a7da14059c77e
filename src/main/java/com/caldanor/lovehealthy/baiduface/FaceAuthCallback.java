/*
 * Handles the server reply to a face-authentication request made from the liveness screen. Unless
 * the activity is already finishing, it closes the loading dialog, shows a toast, sets the
 * activity's shouldResetFaceUser flag and finishes the activity. A result code of 0 also stores
 * "ifFaceUser" as true and posts an EventMessage with code 3 on the default EventBus.
 */
package com.caldanor.lovehealthy.baiduface;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.AuthBean;
import com.caldanor.lovehealthy.bean.BaseOldResult;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 人脸认证回调接口
 */
class FaceAuthCallback extends ApiSubscriber<BaseOldResult<AuthBean>> {
    final FaceLivenessExpActivity activity;

    FaceAuthCallback(FaceLivenessExpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException e) {
        // A screen that is already closing gets no toast, no flag change and no second finish
        // call.
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        ToastUtils.showToast("服务异常，认证失败");
        activity.shouldResetFaceUser = true;
        activity.finish();
    }

    @Override
    public void onSuccess(BaseOldResult<AuthBean> baseObjectBean) {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        // Only code 0 counts as success. Any other code shows the server's message, leaves the
        // preference unchanged and sets the reset flag.
        if (baseObjectBean.getCode() == 0) {
            ToastUtils.showToast(baseObjectBean.getMessage());
            PreferenceUtils.saveDefaultPreference("ifFaceUser", true);
            activity.shouldResetFaceUser = false;
            EventBus.getDefault().post(new EventMessage<>(3));
        } else {
            ToastUtils.showToast(baseObjectBean.getMessage());
            activity.shouldResetFaceUser = true;
        }
        activity.finish();
    }
}
