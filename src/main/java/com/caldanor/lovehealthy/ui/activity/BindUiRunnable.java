/*
 * Serializes the activity's dataMap to JSON when run, passes it to loginCallback, then logs a
 * second serialization of it under the activity's tag.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.util.Logger;

class BindUiRunnable implements Runnable {
  final WebBrowserActivity activity;

  BindUiRunnable(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.loginCallback.onCallBack(activity.gson.toJson(activity.dataMap));
    Logger.debug(WebBrowserActivity.TAG, "bindUi====>" + activity.gson.toJson(activity.dataMap));
  }
}
