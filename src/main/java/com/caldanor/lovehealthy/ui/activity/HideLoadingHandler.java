/*
 * JavaScript bridge handler on WebBrowserActivity that shows the loading dialog over that activity
 * each time the page calls it; the data passed from the page is not read.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class HideLoadingHandler implements BridgeHandler {
  final WebBrowserActivity activity;

  HideLoadingHandler(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handler(String data, CallBackFunction function) {
    LoadingDialogUtil.show(activity);
  }
}
