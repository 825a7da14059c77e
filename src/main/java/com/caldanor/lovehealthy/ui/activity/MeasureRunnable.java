/*
 * Logs the activity's resultMap as JSON, then sends JSON to shareCallback; each of the two steps
 * serializes resultMap again when run.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.util.Logger;

class MeasureRunnable implements Runnable {
  final WebBrowserActivity activity;

  MeasureRunnable(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Logger.debug(WebBrowserActivity.TAG, "celiang++++++=>" + activity.gson.toJson(activity.resultMap));
    activity.shareCallback.onCallBack(activity.gson.toJson(activity.resultMap));
  }
}
