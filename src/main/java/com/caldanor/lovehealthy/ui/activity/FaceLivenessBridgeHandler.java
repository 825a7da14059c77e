/*
 * Bridge handler that opens FaceLivenessExpActivity with a bundle whose "resource" extra is "1".
 * It ignores the page's data and sends no reply through the callback.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.lovehealthy.baiduface.FaceLivenessExpActivity;

class FaceLivenessBridgeHandler implements BridgeHandler {
   final WebBrowserActivity activity;

   FaceLivenessBridgeHandler(WebBrowserActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handler(String data, CallBackFunction function) {
      Bundle bundle = new Bundle();
      bundle.putString("resource", "1");
      this.activity.navigateWithBundle(FaceLivenessExpActivity.class, bundle);
   }
}
