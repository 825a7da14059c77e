/*
 * Turns the reply to a verification-code request into a toast on VerifyCodeFragment, and does
 * nothing once the fragment has lost its context or is detached.
 */
package com.caldanor.lovehealthy.ui.fragment;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.BaseResult;

class VerifyCodeResultCallback extends ApiSubscriber<BaseResult> {
  final VerifyCodeFragment fragment;

  VerifyCodeResultCallback(VerifyCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(ApiException exception) {
    if(fragment.context != null && !fragment.isDetached()) {
      ToastUtils.showResultToast("验证码发送失败", false);
    }
  }

  @Override
  public void onSuccess(BaseResult resultVo) {
    if(fragment.context != null && !fragment.isDetached()) {
      if(resultVo != null) {
        // Code 0 shows the server message, or a fixed success text when that message is empty; any
        // other code shows the server message as a failure.
        if(resultVo.getCode() == 0) {
          String message = resultVo.getMessage();
          ToastUtils.showResultToast(StringUtils.isEmpty(message) ? "验证码发送成功" : message, true);
        } else {
          ToastUtils.showResultToast(resultVo.getMessage(), false);
        }
      } else {
        ToastUtils.showResultToast("验证码发送失败", false);
      }
    }
  }
}
