/*
 * Handles the server's check of an SMS code in VerifyCodeFragment. When the check passes, the
 * screen is replaced with SetHealthPwdFragment, built from the checked code, the fragment's phone
 * number and the value 2. Otherwise the server's message is shown. The code is captured when the
 * callback is created, so the next screen gets exactly the value that was sent.
 */
package com.caldanor.lovehealthy.ui.fragment;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class VerifyCodeCheckCallback extends ApiSubscriber<BaseResult<Boolean>> {
    final VerifyCodeFragment fragment;
    final String code;

    VerifyCodeCheckCallback(VerifyCodeFragment fragment, String code) {
        this.fragment = fragment;
        this.code = code;
    }


    @Override
    public void onFailure(ApiException ex) {
        if (fragment.context == null || fragment.isDetached()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        ToastUtils.showResultToast(ex.msg, false);
    }

    @Override
    public void onSuccess(BaseResult<Boolean> result) {
        if (fragment.context == null || fragment.isDetached()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (result != null) {
            // Success needs both code 0 and a true item. Code 0 with a false item falls through to
            // the message toast.
            if (result.getCode() == 0 && result.getItem()) {
                //跳转到设置密码页面
                FragmentUtil.replaceFragment(R.id.container, fragment.getActivityFragmentManager(), SetHealthPwdFragment.newInstance(code, fragment.phoneNo, 2), false);

            } else {
                // Only this exact wrong-code text also clears the typed digits before the toast;
                // any other message leaves the input as it is.
                if ("短信验证码错误,请重试".equals(result.getMessage())) {
                    fragment.clearInputText();
                }
                ToastUtils.showResultToast(result.getMessage(), false);
            }
        } else {
            ToastUtils.showResultToast("验证失败", false);
        }
    }
}
