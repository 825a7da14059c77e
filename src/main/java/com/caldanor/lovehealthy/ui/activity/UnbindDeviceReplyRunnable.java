package com.caldanor.lovehealthy.ui.activity;

/**
 * Sends dataMap as JSON to unbindCallback, serialized at run time.
 */
class UnbindDeviceReplyRunnable implements Runnable {
  final WebBrowserActivity activity;

  UnbindDeviceReplyRunnable(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.unbindCallback.onCallBack(activity.gson.toJson(activity.dataMap));
  }
}
