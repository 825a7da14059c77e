/*
 * Bridge handler for web page calls: it parses the JSON payload into a string map and opens
 * DocChatActivity with the doctor, patient and topic fields as intent extras.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.HashMap;

class DocChatHandler implements BridgeHandler {
  final WebBrowserActivity activity;

  DocChatHandler(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handler(String data, CallBackFunction function) {
    HashMap<String, String> map = activity.gson.fromJson(data, new DocChatMapTypeToken(this).getType());
    // The title joins name, gender and age with single spaces, e.g. "name F 30"; each key read
    // here must be in the payload, since toString on a missing value throws.
    String myInfo =  map.get("patName").toString() + " " + map.get("patGender").toString() + " " + map
        .get("patAge").toString();
    String doctorId = map.get("doctorId").toString();
    String topicId = map.get("topicId").toString();
    String patientId = map.get("patientId").toString();
    Intent intent = new Intent(activity, DocChatActivity.class);
    // chatId takes the same value as patientId.
    intent.putExtra("chatId", map.get("patientId").toString());
    intent.putExtra("patName", map.get("patName").toString());
    intent.putExtra("title", myInfo);
    intent.putExtra("docName", map.get("doctorName"));
    intent.putExtra("docTitle", map.get("doctorPosition"));
    intent.putExtra("doctorId", doctorId);
    intent.putExtra("patientId", patientId);
    intent.putExtra("topicId", topicId);
    activity.startActivity(intent);
  }
}
