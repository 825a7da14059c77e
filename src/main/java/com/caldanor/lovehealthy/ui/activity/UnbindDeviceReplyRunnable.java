package com.caldanor.lovehealthy.ui.activity;

/**
 * Sends dataMap as JSON to authCallback, serialized at run time.
 */
class UnbindDeviceReplyRunnable implements Runnable {
  final WebBrowserActivity activity;

  UnbindDeviceReplyRunnable(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.authCallback.onCallBack(activity.gson.toJson(activity.dataMap));
  }
}
