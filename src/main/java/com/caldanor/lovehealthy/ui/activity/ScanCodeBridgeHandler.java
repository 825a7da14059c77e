/*
 * Handles a JavaScript bridge call by opening ScanCameraActivity for a result. Request code 1010
 * is used when the JSON data names a non-empty scan type, and 1009 otherwise.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.core.barcode.ScanCameraActivity;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.StringUtils;

import java.util.Map;

class ScanCodeBridgeHandler implements BridgeHandler {
  final WebBrowserActivity activity;

  ScanCodeBridgeHandler(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handler(String data, CallBackFunction function) {
    Intent intent = new Intent(activity, ScanCameraActivity.class);
    if (StringUtils.isEmpty(data)) {
      activity.startActivityForResult(intent, 1009);
    } else {
      try {
        // Parses the data as a generic Map. {"scanCodeType":"qr"} stores "qr" on the activity and
        // uses 1010, while {"scanCodeType":5} or a missing key falls through to 1009.
        Map<String, Object> params = activity.gson.fromJson(data, Map.class);
        Object scanType = params.get("scanCodeType");
        if (scanType instanceof String) {
          String type = (String) scanType;
          if (!StringUtils.isEmpty(type)) {
            activity.scanCodeType = type;
            activity.startActivityForResult(intent, 1010);
            return;
          }
        }
        activity.startActivityForResult(intent, 1009);
      } catch (Exception e) {
        Logger.debug(WebBrowserActivity.TAG, "识别异常");
      }
    }
  }
}
