/*
 * Gson type token that lets DocChatHandler parse a bridge payload into HashMap<String, String>.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class DocChatMapTypeToken extends TypeToken<HashMap<String, String>> {
  final DocChatHandler outer;

  DocChatMapTypeToken(DocChatHandler outer) { super(); this.outer = outer; }
}
