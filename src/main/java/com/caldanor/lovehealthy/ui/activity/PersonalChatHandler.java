/*
 * Bridge handler that parses the page's JSON payload into a string map and opens
 * PersonalChatActivity with the doctor, patient, topic and status fields as extras.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.HashMap;

class PersonalChatHandler implements BridgeHandler {
  final WebBrowserActivity activity;

  PersonalChatHandler(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handler(String data, CallBackFunction function) {
    HashMap<String, String> map = activity.gson.fromJson(data, new MapStringTypeToken(this).getType());
    // Removes each "doctor" substring, so "doctor123" becomes user id "123"; every key read below
    // must be in the payload, since toString on a missing value throws.
    String docId = map.get("doctorId").toString().replace("doctor", "");
    String docInfo = map.get("doctorName").toString() + "  " + map.get("doctorPosition").toString();
    String status = map.get("status").toString();
    String patientId = map.get("patientId").toString();
    String topicId = map.get("topicId").toString();
    String topic = map.get("topic").toString();
    //构造Intent传递参数，并跳转到消息界面
    Intent intent = new Intent(activity, PersonalChatActivity.class);
    intent.putExtra("userId", docId);
    intent.putExtra("userName", map.get("doctorName").toString());
    intent.putExtra("userTitle", map.get("doctorPosition").toString());
    intent.putExtra("patientId", patientId);
    intent.putExtra("topicId", topicId);
    intent.putExtra("status", status);
    // The topic field is passed under the extra name myType.
    intent.putExtra("myType", topic);
    activity.startActivity(intent);
  }
}
