/*
 * Serves as the callback for bridge calls whose reply needs no handling; onCallBack ignores every
 * input, null included.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Throws away whatever the page sends back.
 */
class ScanResultEmptyCallBackFunction implements CallBackFunction {
  final WebBrowserActivity activity;

  ScanResultEmptyCallBackFunction(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCallBack(String data) { }
}
