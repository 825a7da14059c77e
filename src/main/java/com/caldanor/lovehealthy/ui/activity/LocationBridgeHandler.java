/*
 * Bridge handler that replies with the stored location as a JSON object of strings. Latitude and
 * longitude come from config and fall back to the activity's own values. The selected city name,
 * city code and address code each have a fixed default.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

class LocationBridgeHandler implements BridgeHandler {
   final WebBrowserActivity activity;

   LocationBridgeHandler(WebBrowserActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handler(String data, CallBackFunction function) {
      Map map = new HashMap<>();
      Logger.debug(WebBrowserActivity.TAG, "Latitude===>" + PreferenceUtils.getConfig("Latitude", this.activity.latitude));
      Logger.debug(WebBrowserActivity.TAG, "Longitude===>" + PreferenceUtils.getConfig("Longitude", this.activity.longitude));
      // Each value goes through toString, so the page receives strings even for numeric
      // coordinates; the debug logs above read the same config entries again.
      map.put("latitude", PreferenceUtils.getConfig("Latitude", this.activity.latitude).toString());
      map.put("longitude", PreferenceUtils.getConfig("Longitude", this.activity.longitude).toString());
      map.put("cityName", PreferenceUtils.getConfig("selectedCityName", "济南").toString());
      map.put("cityCode", PreferenceUtils.getConfig("selectedCityCode", "0531").toString());
      map.put("addressCode", PreferenceUtils.getConfig("selectedAdressCode", "370100").toString());
      function.onCallBack(this.activity.gson.toJson(map));
   }
}
