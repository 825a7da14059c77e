package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Throws away whatever the page sends back.
 */
class EmptyCallBackFunction2 implements CallBackFunction {
  final WebBrowserActivity activity;

  EmptyCallBackFunction2(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCallBack(String data) { }
}
