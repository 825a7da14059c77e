/*
 * Receives the server's answer to a WeChat binding request made from SetActivity, closes the
 * loading dialog and reports the outcome with a toast. Binding succeeds only when the response is
 * non-null, its code is 0, and both item and detail are present. Every other case shows the 绑定失败
 * toast.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.LoginBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

/**
 * Handles the WeChat binding result for SetActivity.
 */

class BindWechatCallback extends ApiSubscriber<LoginBean> {
  final SetActivity activity;

  BindWechatCallback(SetActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(ApiException e) {
    // UI work is skipped once the activity is finishing. A failure only closes the dialog and
    // shows no toast.
    if (activity.isFinishing()) {
      return;
    }
    LoadingDialogUtil.dismiss();
  }

  @Override
  public void onSuccess(LoginBean loginBean) {
    if (activity.isFinishing()) {
      return;
    }
    LoadingDialogUtil.dismiss();
    if (loginBean == null) {
      ToastUtils.showResultToast("绑定失败", false);
      return;
    }
    if (loginBean.getCode() == 0) {
      LoginBean.ItemBean itemBean = loginBean.getItem();
      if (itemBean != null) {
        LoginBean.ItemBean.DetailBean detailBean = itemBean.getDetail();
        if (detailBean != null) {
          //保存微信绑定状态
          ToastUtils.showResultToast("绑定成功", true);
          // The flag comes from the server's detail, so it can be false even when the code is 0.
          // It is set on the activity before updateWechatStatus runs, then stored under the
          // userifwechat preference.
          activity.wechatBound = detailBean.isIfWechat();
          activity.updateWechatStatus();
          PreferenceUtils.saveDefaultPreference("userifwechat", activity.wechatBound);
        } else {
          ToastUtils.showResultToast("绑定失败", false);
        }
      } else {
        ToastUtils.showResultToast("绑定失败", false);
      }
    } else {
      ToastUtils.showResultToast("绑定失败", false);
    }
  }
}
