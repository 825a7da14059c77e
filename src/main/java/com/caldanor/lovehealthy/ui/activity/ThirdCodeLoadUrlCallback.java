/*
 * Receives a code from a Retrofit call and has WebBrowserActivity load a URL built by putting that
 * code into a template.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.widget.Toast;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.bean.ThrdCodeBean;

class ThirdCodeLoadUrlCallback extends ApiSubscriber<ThrdCodeBean> {
  final WebBrowserActivity activity;

  final String template;

  ThirdCodeLoadUrlCallback(WebBrowserActivity activity, String template) {
    this.activity = activity;
    this.template = template;
  }

  @Override
  public void onSuccess(ThrdCodeBean data) {
    if (activity.isFinishing()) return;
    if (data != null) {
      String item = data.getItem();
      // Every "xxx" in the template is replaced, and a null or empty item becomes "". Template
      // page?c=xxx with item 42 gives page?c=42, and with no item it gives page?c=.
      item = StringUtils.isEmpty(item) ? "" : item;
      String nurl = template.replace("xxx", item);
      activity.loadUrl(nurl);
    }
  }

  @Override
  public void onFailure(ApiException e) {
    if (activity.isFinishing()) return;
    // Shows the failure message from the ApiException as a short toast.
    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
  }
}
