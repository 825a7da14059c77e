/*
 * Replies to a bridge call with JSON of the form {data: {version: versionName}}, built in
 * WebBrowserActivity's shared stateMap and dataMap. Unlike the auth reply, it runs on the calling
 * thread, without runOnUiThread.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class VersionBridgeHandler implements BridgeHandler {
    final WebBrowserActivity activity;

    VersionBridgeHandler(WebBrowserActivity webBrowserActivity) {
        this.activity = webBrowserActivity;
    }

    @Override
    public void handler(String s, CallBackFunction callBackFunction) {
        this.activity.stateMap.clear();
        this.activity.dataMap.clear();
        this.activity.stateMap.put("version", this.activity.versionName);
        this.activity.dataMap.put("data", this.activity.stateMap);
        callBackFunction.onCallBack(this.activity.gson.toJson(this.activity.dataMap));
    }
}
