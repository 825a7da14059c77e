/*
 * Handles a response whose item holds a ticket string. Code 0 with a non-empty ticket passes the
 * ticket to the activity's loginByTicket. Code 104 shows a not-bound toast and replaces the
 * fragment in R.id.container with a GetCodeFragment built from 2 and the phone given to this
 * callback. Any other code shows the server message.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.ui.fragment.GetCodeFragment;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.util.UserUtil;

class FacePhoneLoginCodeCallback extends ApiSubscriber<BaseResult<String>> {
  final FacePhoneLoginActivity activity;

  final String phone;

  FacePhoneLoginCodeCallback(FacePhoneLoginActivity activity, String phone) {
    this.activity = activity;
    this.phone = phone;
  }

  @Override
  public void onFailure(ApiException e) {
    if (activity.isFinishing()) {
      return;
    }
    ToastUtils.showResultToast(e.msg, false);
    LoadingDialogUtil.dismiss();
  }

  @Override
  public void onSuccess(BaseResult<String> result) {
    if (activity.isFinishing()) {
      return;
    }
    LoadingDialogUtil.dismiss();
    if (result != null) {
      if (result.getCode() == 0) {
        String ticket = result.getItem();
        // An empty or null ticket counts as a failed login even when the code is 0, but unlike the
        // other failure paths it does not clear the login state.
        if (!StringUtils.isEmpty(ticket)) {
          activity.loginByTicket(ticket);
        } else {
          ToastUtils.showResultToast("登录失败",false);
        }
      } else if (result.getCode() == 104) {
        //说明未绑定
        ToastUtils.showToast("该微信未绑定账户，请先绑定！");
        FragmentUtil.replaceFragment(R.id.container, activity.getSupportFragmentManager(), GetCodeFragment.newInstanceWithWxCode(2, phone),true);
      } else {
        // Any other code, like a null result, shows an error and clears the login state.
        ToastUtils.showResultToast(result.getMessage(), false);
        UserUtil.clearLoginState();
      }
    } else {
      ToastUtils.showResultToast("登录失败", false);
      UserUtil.clearLoginState();
    }
  }
}
