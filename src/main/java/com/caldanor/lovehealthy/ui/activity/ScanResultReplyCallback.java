/*
 * Handles the page's reply to a scan. An empty reply is ignored; otherwise the JSON is parsed into
 * a map that either opens WaitPatSelectActivity with title, url and isShowTopTitle or shows an
 * error toast.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.util.CommonUtils;

import java.util.Map;

class ScanResultReplyCallback implements CallBackFunction {
  final WebBrowserActivity activity;

  ScanResultReplyCallback(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCallBack(String data) {
    if (!CommonUtils.isEmpty(data)) {
      Map map = activity.gson.fromJson(data, Map.class);
      Logger.debug(WebBrowserActivity.TAG, "codeurl===>" + map.toString());
      // Only an ifLegal value whose string form is "1" opens the page; Gson parses JSON numbers in
      // a plain Map as doubles, so a numeric 1 becomes "1.0" and reaches the toast.
      if (map.get("ifLegal").toString().equals("1")) {
        Intent intent = new Intent(activity, WaitPatSelectActivity.class);
        intent.putExtra("title", map.get("title").toString());
        intent.putExtra("url", map.get("url").toString());
        intent.putExtra("isShowTopTitle", map.get("isShowTopTitle").toString());
        activity.startActivity(intent);
      } else {
        ToastUtils.showToast("扫码不合法");
      }
    }
  };

}
