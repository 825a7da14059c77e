/*
 * Handles the reply to a request that sends a verification code to the given phone number, and
 * skips all UI work once the activity is finishing. Code 0 shows the server message and adds a
 * VerifyCodeFragment, built from mode 0 and that phone, into the container view. Other codes show
 * the server message, and a null reply shows a fixed send-failed text.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.ui.fragment.VerifyCodeFragment;

class SendVerifyCodeCallback extends ApiSubscriber<BaseResult> {
    /**
     * Phone number the code was sent to, passed on to the verification fragment.
     */
    final String phone;
    final FacePhoneLoginActivity activity;

    SendVerifyCodeCallback(FacePhoneLoginActivity facePhoneLoginActivity, String str) {
        this.activity = facePhoneLoginActivity;
        this.phone = str;
    }

    @Override
    public void onFailure(ApiException exception) {
        if (!this.activity.isFinishing()) {
            ToastUtils.showResultToast(exception.msg, false);
            this.activity.hideLoading();
        }
    }

    @Override
    public void onSuccess(BaseResult baseResult) {
        if (!this.activity.isFinishing()) {
            // Loading is hidden before any branch, so every reply that reaches this point ends it.
            this.activity.hideLoading();
            if (baseResult != null) {
                if (baseResult.getCode() == 0) {
                    ToastUtils.showResultToast(baseResult.getMessage(), true);
                    FragmentUtil.addFragment(R.id.container, this.activity.getSupportFragmentManager(), VerifyCodeFragment.newInstance(0, this.phone), true);
                    return;
                }
                ToastUtils.showResultToast(baseResult.getMessage(), false);
            } else {
                ToastUtils.showResultToast("验证码发送失败", false);
            }
        }
    }
}
