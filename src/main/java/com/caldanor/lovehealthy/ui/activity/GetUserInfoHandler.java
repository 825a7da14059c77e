/*
 * Answers a JavaScript bridge call from the web page with a JSON string holding the stored login
 * ticket, the phone number and the activity's user id. The incoming string is not read.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

class GetUserInfoHandler implements BridgeHandler {
    final WebBrowserActivity activity;

    GetUserInfoHandler(WebBrowserActivity webBrowserActivity) {
        this.activity = webBrowserActivity;
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        Map hashMap = new HashMap();
        // Missing preferences are sent as empty strings rather than left out.
        hashMap.put("ticket", PreferenceUtils.getDefaultPreference("h_token", ""));
        hashMap.put("mobile", PreferenceUtils.getDefaultPreference("userphone", ""));
        hashMap.put("userId", this.activity.userId);
        callBackFunction.onCallBack(this.activity.gson.toJson(hashMap));
        // the login ticket is kept out of the log
        Map logMap = new HashMap(hashMap);
        logMap.remove("ticket");
        Logger.error("getUserInfo", "getUser:" + this.activity.gson.toJson(logMap));
    }
}
