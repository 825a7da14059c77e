/*
 * Handles the reply to a request for third-party authorization info on behalf of
 * WebBrowserActivity. Both callbacks do nothing once the activity is finishing. A failed call, a
 * null result or a non-zero code shows an error toast and closes the activity. Otherwise a granted
 * result calls loadPage, and a result without a grant adds ThirdPartyAuthFragment with the
 * returned info into R.id.container.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.bean.ThirdAppAuthBean;
import com.caldanor.lovehealthy.ui.fragment.ThirdPartyAuthFragment;

/**
 * 订阅者
 */
class ThirdAppAuthObserver extends ApiSubscriber<BaseResult<ThirdAppAuthBean>> {

  final WebBrowserActivity activity;

  ThirdAppAuthObserver(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(ApiException ex) {
    if (activity.isFinishing()) return;
    ToastUtils.showResultToast("获取三方授权信息失败", false);
    activity.finish();
  }

  @Override
  public void onSuccess(BaseResult<ThirdAppAuthBean> t) {
    if (activity.isFinishing()) return;
    if (t == null || t.getCode() != 0) {
      ToastUtils.showResultToast("获取三方授权信息失败", false);
      activity.finish();
    } else {
      ThirdAppAuthBean bean = t.getItem();
      if (bean.isGranted()) {
        activity.loadPage();
      } else {
        FragmentUtil.addFragment(R.id.container, activity.getSupportFragmentManager(),
            ThirdPartyAuthFragment.newInstance(bean), true);
      }
    }
  }
}
