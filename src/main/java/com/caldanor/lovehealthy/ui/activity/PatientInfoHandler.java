/*
 * Answers a web page request with doctor and patient details read from the activity's launch
 * intent and sends them back as JSON through the bridge callback; the incoming data is ignored.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.HashMap;
import java.util.Map;

class PatientInfoHandler implements BridgeHandler {
  final WebBrowserActivity activity;

  PatientInfoHandler(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handler(String data, CallBackFunction function) {
    // Assumes the launch intent carries extras, since getExtras returns null otherwise and every
    // read below would throw.
    Map dataMap = new HashMap();
    dataMap.put("docPicUrl", "");
    dataMap.put("docName", activity.getIntent().getExtras().getString("docName"));
    dataMap.put("docTitle", activity.getIntent().getExtras().getString("docTitle"));
    dataMap.put("comment", "");
    dataMap.put("method", false);
    dataMap.put("patientId", activity.getIntent().getExtras().getString("patId"));
    dataMap.put("patName", activity.getIntent().getExtras().getString("patName"));
    dataMap.put("id", activity.getIntent().getExtras().getInt("id"));
    // Adds the "doctor" prefix, e.g. "123" becomes "doctor123"; the chat handlers strip it again.
    dataMap.put("doctorId", "doctor" + activity.getIntent().getExtras().getString("docId"));
    function.onCallBack(activity.gson.toJson(dataMap));
  }
}
