/*
 * Handles the reply to a bind request made from VerifyCodeFragment: a non-empty ticket goes to
 * checkAccountByMobile, and every other outcome shows a toast. Each path acts only while the
 * fragment has a context and is attached, and it dismisses the loading dialog first.
 */
package com.caldanor.lovehealthy.ui.fragment;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.util.UserUtil;

class VerifyCodeWechatBindCallback extends ApiSubscriber<BaseResult<String>> {
  final VerifyCodeFragment fragment;

  VerifyCodeWechatBindCallback(VerifyCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(ApiException exception) {
    if(fragment.context != null && !fragment.isDetached()) {
      LoadingDialogUtil.dismiss();
      // The failure toast shows the exception's own message.
      ToastUtils.showResultToast(exception.msg, false);
    }
  }

  @Override
  public void onSuccess(BaseResult<String> resultVo) {
    if(fragment.context != null && !fragment.isDetached()) {
      LoadingDialogUtil.dismiss();
      if(resultVo != null) {
        if(resultVo.getCode() == 0) {
          String ticket = resultVo.getItem();
          if(!StringUtils.isEmpty(ticket)) {
            fragment.checkAccountByMobile(ticket);
          } else {
            ToastUtils.showResultToast("登录失败", false);
          }
        } else {
          fragment.clearInputText();
          ToastUtils.showResultToast("登录失败", false);
          UserUtil.clearLoginState();
        }
      } else {
        ToastUtils.showResultToast("验证失败", false);
        UserUtil.clearLoginState();
      }
    }
  }
}
