/*
 * Answers a JavaScript bridge call from WebBrowserActivity's page with a JSON object. The object
 * holds a fixed APPID and two values read from default preferences; the incoming data string is
 * ignored.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.core.util.PreferenceUtils;

import java.util.HashMap;

class AppIdBridgeHandler implements BridgeHandler {
    final WebBrowserActivity activity;

    AppIdBridgeHandler(WebBrowserActivity webBrowserActivity) {
        this.activity = webBrowserActivity;
    }

    @Override
    public void handler(String s, CallBackFunction callBackFunction) {
        HashMap hashMap = new HashMap();
        hashMap.put("APPID", "TNA_APP");
        // Missing preferences fall back to the empty string, so both keys are present in every
        // reply.
        hashMap.put("unique", PreferenceUtils.getDefaultPreference("unique", ""));
        hashMap.put("hash_code", PreferenceUtils.getDefaultPreference("useridHashcode", ""));
        callBackFunction.onCallBack(this.activity.gson.toJson(hashMap));
    }
}
