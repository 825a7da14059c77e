/*
 * Handles the server reply to an authorization request for ThirdPartyAuthFragment. Both outcomes
 * act only while the fragment still has a context and is not detached, and then dismiss the
 * loading dialog first.
 */
package com.caldanor.lovehealthy.ui.fragment;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class ThirdPartyAuthCallback extends ApiSubscriber<BaseResult<Boolean>> {
  final ThirdPartyAuthFragment fragment;

  ThirdPartyAuthCallback(ThirdPartyAuthFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(ApiException exception) {
    if(fragment.context != null && !fragment.isDetached()) {
      LoadingDialogUtil.dismiss();
    }
  }

  @Override
  public void onSuccess(BaseResult<Boolean> resultVo) {
    if(fragment.context != null && !fragment.isDetached()) {
      LoadingDialogUtil.dismiss();
      // Success needs a non-null result, code 0 and item true; code 0 with item false still shows
      // the failure toast.
      if(resultVo != null && resultVo.getCode() == 0 && resultVo.getItem()) {
        ToastUtils.showResultToast("授权成功", true);
        // The fragment is popped first; a WebBrowserActivity host then gets its title bar updated
        // and its page reloaded.
        FragmentUtil.popBackStack(fragment.getActivityFragmentManager());
        if(fragment.context instanceof WebBrowserActivity) {
          ((WebBrowserActivity)fragment.context).updateTitleBar();
          ((WebBrowserActivity)fragment.context).loadPage();
        }
      } else {
        ToastUtils.showResultToast("授权失败", false);
      }
    }
  }
}
