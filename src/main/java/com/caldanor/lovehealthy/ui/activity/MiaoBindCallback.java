/*
 * Maps the device-binding outcome onto the activity's error state: success passes 2 and any error
 * passes 1, with the error code and message ignored.
 */
package com.caldanor.lovehealthy.ui.activity;

import cn.jalvovio.lib.listeners.MiaoBindListener;

class MiaoBindCallback implements MiaoBindListener {
  final WebBrowserActivity activity;

  MiaoBindCallback(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBindDeviceSuccess(String string) {
    activity.showErrorState(2);
  }

  @Override
  public void onError(int i, String string) {
    activity.showErrorState(1);
  }
}
