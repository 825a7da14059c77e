/*
 * Handles the result of a verification-code request for ChangePhoneActivity. Success shows the
 * server's message, and failure shows a fixed error and resets the code button.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.BaseResult;

class SendCodeCallback extends ApiSubscriber<BaseResult> {
  final ChangePhoneActivity activity;

  SendCodeCallback(ChangePhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(BaseResult data) {
    // The callbacks do nothing once the activity is finishing.
    if (activity.isFinishing()) return;
    ToastUtils.showToast(data.getMessage());
  }

  @Override
  public void onFailure(ApiException e) {
    if (activity.isFinishing()) return;
    ToastUtils.showToast("验证码发送失败");
    activity.resetCodeButton();
  }
}
