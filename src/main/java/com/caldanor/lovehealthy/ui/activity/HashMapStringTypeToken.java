/*
 * Gson type token that gives DoctorCommentHandler the HashMap<String, String> type for parsing its
 * bridge payload.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HashMapStringTypeToken extends TypeToken<HashMap<String, String>> {
  final DoctorCommentHandler outer;

  HashMapStringTypeToken(DoctorCommentHandler outer) {
    super();
    this.outer = outer;
  }
}
