/*
 * Bridge handler that opens CheckAuthenticationActivity through the web activity when the page
 * calls it; it ignores the incoming data and never calls the callback.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class AuthenticationBridgeHandler implements BridgeHandler {
   final WebBrowserActivity activity;

   AuthenticationBridgeHandler(WebBrowserActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handler(String data, CallBackFunction function) {
      this.activity.navigateTo(CheckAuthenticationActivity.class);
   }
}
