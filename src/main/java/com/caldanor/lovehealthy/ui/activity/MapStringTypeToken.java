/*
 * Gson type token that gives PersonalChatHandler the HashMap<String, String> type for its bridge
 * payload.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class MapStringTypeToken extends TypeToken<HashMap<String, String>> {
  final PersonalChatHandler outer;

  MapStringTypeToken(PersonalChatHandler outer) {
    super();
    this.outer = outer;
  }
}
