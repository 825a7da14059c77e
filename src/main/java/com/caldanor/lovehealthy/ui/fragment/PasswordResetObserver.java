/*
 * Handles the server's answer to the password-setting request started from SetPwdFragment. On
 * failure it shows the error message and closes the loading dialog. On success it closes the
 * dialog and reads the response code: 0 shows the server message, finishes the hosting activity
 * and opens the next screen for that host, and any other code shows the message as a failure
 * toast. Both callbacks do nothing once the fragment has no context or is detached.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.os.Bundle;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.bean.retPwBean;
import com.caldanor.lovehealthy.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.ui.activity.RetPasswordActivity;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class PasswordResetObserver extends ApiSubscriber<retPwBean> {
    final SetPwdFragment fragment;

    PasswordResetObserver(SetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ApiException e) {
        // A response that arrives after the fragment has lost its context or been detached is
        // dropped, so no toast or dialog call runs against a screen the user has left.
        if (!(fragment.context == null) && !fragment.isDetached()) {
            ToastUtils.showResultToast(e.msg, false);
            LoadingDialogUtil.dismiss();
        }
    }

    @Override
    public void onSuccess(retPwBean result) {
        if (!(fragment.context == null) && !fragment.isDetached()) {
            // The dialog is dismissed before any branching, so it closes for a success, a non-zero
            // code and a null body alike.
            LoadingDialogUtil.dismiss();
            if (result != null) {
                // Only code 0 counts as success; for example, code 1 falls to the else branch and
                // its message is shown as a failure toast.
                if (result.getCode() == 0) {
                    ToastUtils.showResultToast(result.getMessage(), true);
                    if (fragment.context != null) {
                        // A RetPasswordActivity host is finished and MainActivity is opened. A
                        // FacePhoneLoginActivity host is finished and reopened with loginType 1.
                        // Any other host gets only the toast.
                        if (fragment.context instanceof RetPasswordActivity) {
                            ((RetPasswordActivity) fragment.context).finish();
                            fragment.openActivity(MainActivity.class);
                        } else if (fragment.context instanceof FacePhoneLoginActivity) {
                            ((FacePhoneLoginActivity) fragment.context).finish();
                            Bundle bundle = new Bundle();
                            bundle.putInt("loginType", 1);
                            fragment.openActivityWithExtras(FacePhoneLoginActivity.class, bundle);
                        }
                    }
                } else {
                    ToastUtils.showResultToast(result.getMessage(), false);
                }
            } else {
                // A null body has no message to show, so a fixed failure text is shown instead.
                ToastUtils.showResultToast("修改失败", false);
            }
        }
    }
}
