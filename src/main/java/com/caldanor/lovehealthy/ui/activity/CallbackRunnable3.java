package com.caldanor.lovehealthy.ui.activity;

/**
 * Sends dataMap as JSON to faceCallback, serialized when run() executes.
 */
class CallbackRunnable3 implements Runnable {
  final WebBrowserActivity activity;

  CallbackRunnable3(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.faceCallback.onCallBack(activity.gson.toJson(activity.dataMap));
  }
}
