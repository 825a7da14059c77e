package com.caldanor.lovehealthy.ui.activity;

/**
 * Sends dataMap as JSON to dataSourceCallback, serialized when run() executes.
 */
class DataSourceReplyRunnable implements Runnable {
  final WebBrowserActivity activity;

  DataSourceReplyRunnable(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.dataSourceCallback.onCallBack(activity.gson.toJson(activity.dataMap));
  }
}
