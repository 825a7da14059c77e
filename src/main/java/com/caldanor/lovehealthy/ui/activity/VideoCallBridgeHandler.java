package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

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
      // Gson parses untyped JSON numbers as Double, so a numeric alias 123 reaches SelbenexActivity
      // as "123.0".
      Map map = activity.gson.fromJson(data, Map.class);
        if (map != null) {
          String videoDataRoomAlias = map.get("videoDataRoomAlias").toString();
          String name = map.get("name").toString();
          Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putString("videoDataRoomAlias", videoDataRoomAlias);
            activity.navigateWithBundle(SelbenexActivity.class, bundle);
        }
    }
}
