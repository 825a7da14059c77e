/*
 * Handles the reply to a code-send request for VerifyCodeFragment, and does nothing once the
 * fragment has lost its context or is detached.
 */
package com.caldanor.lovehealthy.ui.fragment;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.BaseResult;

class VerifyCodeSendCallback extends ApiSubscriber<BaseResult<String>> {
  final VerifyCodeFragment fragment;

  VerifyCodeSendCallback(VerifyCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(ApiException exception) {
    if(fragment.context != null && !fragment.isDetached()) {
      ToastUtils.showResultToast("验证码发送失败", false);
    }
  }

  @Override
  public void onSuccess(BaseResult<String> resultVo) {
    if(fragment.context != null && !fragment.isDetached()) {
      if(resultVo != null) {
        // On code 0 the returned item becomes fragment.accountName only when it is non-empty; an
        // empty item leaves accountName as it was and shows the server message as a failure.
        if(resultVo.getCode() == 0) {
          String mobile = resultVo.getItem();
          if(!StringUtils.isEmpty(mobile)) {
            fragment.accountName = mobile;
            ToastUtils.showResultToast("验证码发送成功", true);
          } else {
            ToastUtils.showResultToast(resultVo.getMessage(), false);
          }
        } else {
          ToastUtils.showResultToast(resultVo.getMessage(), false);
        }
      } else {
        ToastUtils.showResultToast("验证码发送失败", false);
      }
    }
  }
}
