package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Bridge handler: reads "name" and "videoDataRoomAlias" from the JSON sent by the page and opens
 * SelbenexActivity with both.
 */
class VideoCallBridgeHandler implements BridgeHandler {
  final WebBrowserActivity activity;

    VideoCallBridgeHandler(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
      // Gson parses untyped JSON numbers as Double, so a numeric alias is turned back into its
      // plain text (123, not "123.0") before it reaches SelbenexActivity.
      Map map = activity.gson.fromJson(data, Map.class);
        if (map != null) {
          Object aliasValue = map.get("videoDataRoomAlias");
          String videoDataRoomAlias = aliasValue instanceof Number
                  ? BigDecimal.valueOf(((Number) aliasValue).doubleValue()).stripTrailingZeros().toPlainString()
                  : aliasValue.toString();
          String name = map.get("name").toString();
          Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putString("videoDataRoomAlias", videoDataRoomAlias);
            activity.navigateWithBundle(SelbenexActivity.class, bundle);
        }
    }
}
