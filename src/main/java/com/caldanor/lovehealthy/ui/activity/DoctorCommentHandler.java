/*
 * Bridge handler that parses the page's JSON payload into a string map and sends its comment to
 * the doctor as a text message through the activity.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.HashMap;

class DoctorCommentHandler implements BridgeHandler {
  final WebBrowserActivity activity;

  DoctorCommentHandler(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handler(String data, CallBackFunction function) {
    HashMap<String, String> map = activity.gson.fromJson(data, new HashMapStringTypeToken(this).getType());
    // Removes every "doctor" substring from the id, so "doctor123" becomes "123".
    String docId =  map.get("doctorId").toString().replace("doctor", "");
    String docInfo = map.get("doctorName").toString() + "  " + map.get("doctorPosition").toString();
    String comment = map.get("comment").toString();
    activity.sendTextMessage(docId, comment);
  }
}
