/*
 * Handles the reply to a send-code request for one phone number: it hides the fragment's loading
 * view, toasts the outcome and, on success, replaces the activity's container with
 * VerifyCodeFragment for that phone.
 */
package com.caldanor.lovehealthy.ui.fragment;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.BaseResult;

class SendCodeCallback extends ApiSubscriber<BaseResult> {
  final GetCodeFragment target;

  final String phone;

  SendCodeCallback(GetCodeFragment target, String phone) {
    this.target = target;
    this.phone = phone;
  }

  @Override
  public void onFailure(ApiException e) {
    // Both callbacks skip all work once the fragment has no context or is detached, so a late
    // reply touches no UI.
    if (target.context != null && !target.isDetached()) {
      ToastUtils.showResultToast(e.msg, false);
      target.hideLoadingView();
    }
  }

  @Override
  public void onSuccess(BaseResult result) {
    if (target.context != null && !target.isDetached()) {
      target.hideLoadingView();
      if (result != null) {
        // Code 0 means sent: the server message, or a fixed text when it is empty, is toasted and
        // VerifyCodeFragment gets pageType, phone and wxCode.
        if (result.getCode() == 0) {
          String message = result.getMessage();
          ToastUtils.showResultToast(StringUtils.isEmpty(message)
              ? "\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f" : message, true);
          FragmentUtil.replaceFragment(R.id.container, target.getActivityFragmentManager(),
              VerifyCodeFragment.newInstanceWithWxCode(target.pageType, phone, target.wxCode), true);
        } else {
          // Any other code shows the server message as a failure toast and stays on this screen.
          ToastUtils.showResultToast(result.getMessage(), false);
        }
      } else {
        ToastUtils.showResultToast("\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25", false);
      }
    }
  }
}
