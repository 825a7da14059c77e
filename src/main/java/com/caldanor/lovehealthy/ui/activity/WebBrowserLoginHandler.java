/*
 * Bridge handler for a login request from the web page: it does not read the message or answer
 * through the callback, and opens FacePhoneLoginActivity through the host activity's
 * navigateWithBundle with from set to 0.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class WebBrowserLoginHandler implements BridgeHandler {

  final WebBrowserActivity activity;

  WebBrowserLoginHandler(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handler(String s, CallBackFunction callBackFunction) {
    Bundle bundle = new Bundle();
    bundle.putInt("from", 0);
    activity.navigateWithBundle(FacePhoneLoginActivity.class, bundle);
  }
}
