/*
 * Handles the reply to a request made from AddCustomActivity and does nothing once that activity
 * is finishing. A code 0 reply shows its message, posts event code 4 with the returned item on the
 * default EventBus, disables the save button and closes the screen. Any other code can clear the
 * verification input and counts toward a limit that also closes the screen.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.CustomResultBean;
import com.caldanor.lovehealthy.ui.fragment.VerifyCodeFragment;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import org.greenrobot.eventbus.EventBus;

class AddCustomResultCallback extends ApiSubscriber<CustomResultBean> {
    final AddCustomActivity activity;
    final VerifyCodeFragment.ClearInputCallback verifyCallback;

    AddCustomResultCallback(AddCustomActivity addCustomActivity, VerifyCodeFragment.ClearInputCallback clearInputCallback) {
        this.activity = addCustomActivity;
        this.verifyCallback = clearInputCallback;
    }

    @Override
    public void onFailure(ApiException apiException) {
        if (!this.activity.isFinishing()) {
            ToastUtils.showToast(apiException.msg);
            LoadingDialogUtil.dismiss();
        }
    }

    @Override
    public void onSuccess(CustomResultBean customResultBean) {
        if (!this.activity.isFinishing()) {
            LoadingDialogUtil.dismiss();
            if (customResultBean.getCode() == 0) {
                ToastUtils.showToast(customResultBean.getMessage());
                EventBus.getDefault().post(new EventMessage<>(4, customResultBean.getItem()));
                this.activity.btnSave.setClickable(false);
                this.activity.finish();
                return;
            }
            // The input is cleared only when a clear callback was supplied and the message is
            // exactly the wrong-verification-code text.
            if (this.verifyCallback != null && "验证码错误".equals(customResultBean.getMessage())) {
                this.verifyCallback.onClear();
            }
            // the screen is closed after the third failed attempt
            this.activity.nationIndex++;
            ToastUtils.showToast(customResultBean.getMessage());
            // The counter lives on the activity rather than in this callback, so it outlasts a
            // single reply. Starting from 0, the first and second non-zero replies only show a
            // toast, and the third ends the screen.
            if (this.activity.nationIndex == 3) {
                ToastUtils.showToast("已尝试最大次数");
                this.activity.btnSave.setClickable(false);
                this.activity.finish();
                return;
            }
            return;
        }
    }
}
