/*
 * Bridge handler that always replies {"isHealth":true}, whatever data arrives. The value is a
 * constant, not a computed status.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.HashMap;
import java.util.Map;

class HealthStatusBridgeHandler implements BridgeHandler {
   final WebBrowserActivity activity;

   HealthStatusBridgeHandler(WebBrowserActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handler(String data, CallBackFunction function) {
      Map map = new HashMap<>();
      map.put("isHealth", true);
      function.onCallBack(this.activity.gson.toJson(map));
   }
}
