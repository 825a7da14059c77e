/*
 * Handles the reply to setting or resetting a health password in VerifyPwdFragment. It reads the
 * isHealthPwd preference first to choose the success message. First-time setup shows the setup
 * text and stores isHealthPwd as true; a reset shows the reset text. On code 0 the hosting
 * activity is then finished, while on failure only a toast is shown.
 */
package com.caldanor.lovehealthy.ui.fragment;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class VerifyPwdCallback extends ApiSubscriber<BaseResult<Boolean>> {
    final VerifyPwdFragment fragment;

    VerifyPwdCallback(VerifyPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ApiException ex) {
        if (fragment.context == null || fragment.isDetached()) {
            return;
        }
        ToastUtils.showResultToast(ex.msg, false);
        LoadingDialogUtil.dismiss();
    }

    @Override
    public void onSuccess(BaseResult<Boolean> result) {
        if (fragment.context == null || fragment.isDetached()) {
            return;
        }
        // The flag is read before anything is saved, so it reflects the state before this request;
        // its default of false means first-time setup.
        boolean isSetHealthPwd = (boolean) PreferenceUtils.getDefaultPreference("isHealthPwd", false);
        LoadingDialogUtil.dismiss();
        if (result != null) {
            // On code 0 the context is cast to BaseActivity and finished after the toast, so the
            // host must be a BaseActivity.
            if (result.getCode() == 0) {
                if (!isSetHealthPwd) {
                    ToastUtils.showResultToast("安全认证设置成功，可以通过口令查看隐私数据", true);
                    //保存自是否设置过健康口令
                    PreferenceUtils.saveDefaultPreference("isHealthPwd", true);
                } else {
                    ToastUtils.showResultToast("口令重置成功", true);
                }
                ((BaseActivity) fragment.context).finish();
            } else {
                ToastUtils.showResultToast(result.getMessage(), false);
            }
        } else {
            ToastUtils.showResultToast("口令重置失败", false);
        }
    }
}
