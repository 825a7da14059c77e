/*
 * Answers a JavaScript bridge call with the stored h_token preference wrapped as JSON by the
 * activity's Gson, for example {"token":"abc"}. The request's data argument is not read, and a
 * missing preference yields an empty token string.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.core.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

class TokenBridgeHandler implements BridgeHandler {
    final WebBrowserActivity activity;

    TokenBridgeHandler(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        Map<String, String> map = new HashMap<>();
        String token = PreferenceUtils.getDefaultPreference("h_token", "").toString();
        map.put("token", token);
        String result = activity.gson.toJson(map);
        function.onCallBack(result);
    }
}
