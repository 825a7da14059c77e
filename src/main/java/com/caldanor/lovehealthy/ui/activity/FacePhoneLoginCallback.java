/*
 * Handles the login response for FacePhoneLoginActivity. With code 0 it saves the user info, posts
 * event 1 on the default EventBus and calls the activity's exitOrHome. A non-zero code or a null
 * body shows an error toast and clears the stored login state.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.LoginBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.util.UserUtil;

import org.greenrobot.eventbus.EventBus;

class FacePhoneLoginCallback extends ApiSubscriber<LoginBean> {
  final FacePhoneLoginActivity activity;

  FacePhoneLoginCallback(FacePhoneLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(ApiException e) {
    // Stops here if the activity is finishing, so nothing touches a closing screen.
    if (activity.isFinishing()) {
      return;
    }
    // On failure the toast is shown before the loading dialog is dismissed, and the login state is
    // left as it was.
    ToastUtils.showResultToast(e.msg, false);
    LoadingDialogUtil.dismiss();
  }

  @Override
  public void onSuccess(LoginBean bean) {
    if (activity.isFinishing()) {
      return;
    }
    LoadingDialogUtil.dismiss();
    if (bean != null) {
      if (bean.getCode() == 0) {
        ToastUtils.showResultToast("登录成功", true);
        //保存用户信息
        UserUtil.saveUserInfo(bean, activity);
        EventBus.getDefault().post(new EventMessage<>(1));
        activity.exitOrHome();
      } else {
        ToastUtils.showResultToast(bean.getMessage(), false);
        UserUtil.clearLoginState();
      }
    } else {
      ToastUtils.showResultToast("登录失败", false);
      UserUtil.clearLoginState();
    }
  }
}
