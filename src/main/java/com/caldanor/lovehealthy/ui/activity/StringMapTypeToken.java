/*
 * Subclassing TypeToken keeps the HashMap<String, String> type at runtime, so Gson can parse JSON
 * objects into string-to-string maps.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StringMapTypeToken extends TypeToken<HashMap<String, String>> {

	final PersonalChatActivity activity;

	StringMapTypeToken(PersonalChatActivity activity) {
		this.activity = activity;
	}
}
