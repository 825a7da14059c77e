/*
 * Handles the server's reply to a phone-number change made from VerifyCodeFragment. It closes the
 * loading dialog, then either passes the new account to the fragment's saveNewPhone or shows the
 * server's message in a failure toast. Both callbacks return at once if the fragment has lost its
 * context or is detached, so no UI is touched after the screen has gone.
 */
package com.caldanor.lovehealthy.ui.fragment;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.ChangePhoneBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class ChangePhoneCallback extends ApiSubscriber<ChangePhoneBean> {
    final VerifyCodeFragment fragment;

    ChangePhoneCallback(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ApiException ex) {
        if (fragment.context == null || fragment.isDetached()) {
            return;
        }
        // On a network or API failure only the dialog is closed; this callback shows no toast.
        LoadingDialogUtil.dismiss();
    }

    @Override
    public void onSuccess(ChangePhoneBean result) {
        if (fragment.context == null || fragment.isDetached()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (result != null) {
            // Code 0 counts as success only when the item has a non-empty account. Both the
            // success toast and saveNewPhone depend on that account, so code 0 with a null item or
            // a blank account still shows a failure toast.
            if (result.getCode() == 0) {
                ChangePhoneBean.ItemBean item = result.getItem();
                if (item != null) {
                    String account = item.getAccount();
                    if (!StringUtils.isEmpty(account)) {
                        ToastUtils.showResultToast(result.getMessage(), true);
                        fragment.saveNewPhone(account);
                    } else {
                        ToastUtils.showResultToast(result.getMessage(), false);
                    }
                } else {
                    ToastUtils.showResultToast(result.getMessage(), false);
                }
            } else {
                // An exact match on this wrong-code text also clears the typed code, so the user
                // can enter it again. Any other message only shows the toast.
                if ("验证码错误".equals(result.getMessage())) {
                    fragment.clearInputText();
                }
                ToastUtils.showResultToast(result.getMessage(), false);
            }
        } else {
            // A null body has no server message to show, so a fixed failure text is used instead.
            ToastUtils.showResultToast("修改失败", false);
        }
    }
}
