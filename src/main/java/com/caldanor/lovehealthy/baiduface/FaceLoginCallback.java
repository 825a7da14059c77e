/*
 * Handles the login reply that follows a successful face authentication. It does nothing once the
 * activity is finishing. Otherwise it closes the loading dialog and, with code 0, saves the user
 * info and leaves through finishAndReturn. A failure, a null reply or a non-zero code clears the
 * login state, sets shouldResetFaceUser and finishes the activity instead.
 */
package com.caldanor.lovehealthy.baiduface;

import android.util.Log;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.LoginBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.util.UserUtil;

/**
 * 人脸认证成功后，登录回调接口
 */
class FaceLoginCallback extends ApiSubscriber<LoginBean> {
    final FaceLivenessExpActivity activity;

    FaceLoginCallback(FaceLivenessExpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException e) {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        ToastUtils.showToast("服务异常，登陆失败");
        activity.shouldResetFaceUser = true;
        activity.finish();
        // The exception is logged after finish(), so it is recorded even though the screen is
        // closing.
        Log.d("devtag", "exception==>" + e);
    }

    @Override
    public void onSuccess(LoginBean loginBean) {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        // A null bean is treated like a failed login. The toast then falls back to the fixed
        // failure text, because there is no server message to show.
        if (loginBean != null && loginBean.getCode() == 0) {
            ToastUtils.showToast(loginBean.getMessage());
            UserUtil.saveUserInfo(loginBean, activity);
            activity.shouldResetFaceUser = false;
            // Success leaves through finishAndReturn rather than finish, which is the only
            // difference from the failure path besides the saved user info.
            activity.finishAndReturn();
        } else {
            UserUtil.clearLoginState();
            ToastUtils.showToast(loginBean != null ? loginBean.getMessage() : "服务异常，登陆失败");
            activity.shouldResetFaceUser = true;
            activity.finish();
        }
    }

}
