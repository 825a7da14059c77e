/*
 * Bridge handler that answers the page with device details. It collects the IMSI, OS version, app
 * version, device id and device type from DeviceUtils and adds a fixed platform name. It sends
 * them back as one JSON object built with the activity's Gson.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.core.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

class DeviceInfoBridgeHandler implements BridgeHandler {
   final WebBrowserActivity activity;

   DeviceInfoBridgeHandler(WebBrowserActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handler(String data, CallBackFunction function) {
      // The page's data is ignored, and the reply goes out on whatever thread called the handler.
      Map map = new HashMap<>();
      String imsi = DeviceUtils.getImsi(this.activity.currentActivity);
      String platformVersion = DeviceUtils.getPlatformVersion();
      String appVersion = DeviceUtils.getAppVersion(this.activity.currentActivity);
      String deviceId = DeviceUtils.getDeviceId(this.activity.currentActivity);
      String deviceType = DeviceUtils.getDeviceType();
      map.put("deviceId", deviceId);
      map.put("platform", "Android");
      map.put("IMSI", imsi);
      map.put("platformVersion", platformVersion);
      map.put("appVersion", appVersion);
      map.put("deviceType", deviceType);
      function.onCallBack(this.activity.gson.toJson(map));
   }
}
