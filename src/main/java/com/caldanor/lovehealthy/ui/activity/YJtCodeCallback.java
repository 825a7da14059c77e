/*
 * Handles the response to a request for a code: on success the activity loads url with the code
 * appended as a query parameter, and otherwise a failure toast is shown.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.YJtCodeBean;

class YJtCodeCallback extends ApiSubscriber<YJtCodeBean> {
  final WebBrowserActivity activity;
  final String url;

    YJtCodeCallback(WebBrowserActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onSuccess(YJtCodeBean yJtCodeBean) {
        // Ignores the result once the activity is finishing, so no page load or toast reaches a
        // closing screen.
        if (activity.isFinishing()) return;
        if (yJtCodeBean != null && yJtCodeBean.getCode() == 0) {
          // For example, url "page" with item "A1" gives "page?code=A1".
          String mUrl = url + "?code=" + yJtCodeBean.getItem();
            activity.loadUrl(mUrl);
        } else {
            ToastUtils.showToast("获取code失败");
        }
    }

    @Override
    public void onFailure(ApiException e) {
        if (activity.isFinishing()) return;
        ToastUtils.showToast("获取code失败");
    }
}
