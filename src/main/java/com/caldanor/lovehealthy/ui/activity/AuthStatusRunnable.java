/*
 * Replies to the auth bridge call with JSON of the form {data: {state: 1, AuthStatic: flag}},
 * where the flag is the stored isrealauth preference, or false when it is unset.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.core.util.PreferenceUtils;

class AuthStatusRunnable implements Runnable {
    final AuthBridgeHandler bridgeHandler;
    final CallBackFunction callback;

    AuthStatusRunnable(AuthBridgeHandler authBridgeHandler, CallBackFunction callBackFunction) {
        this.bridgeHandler = authBridgeHandler;
        this.callback = callBackFunction;
    }

    @Override
    public void run() {
        // stateMap and dataMap belong to the activity and VersionBridgeHandler reuses them too, so
        // both are cleared first to drop keys left by an earlier reply.
        this.bridgeHandler.activity.stateMap.clear();
        this.bridgeHandler.activity.dataMap.clear();
        this.bridgeHandler.activity.stateMap.put("state", 1);
        this.bridgeHandler.activity.stateMap.put("AuthStatic", PreferenceUtils.getDefaultPreference("isrealauth", false));
        this.bridgeHandler.activity.dataMap.put("data", this.bridgeHandler.activity.stateMap);
        this.callback.onCallBack(this.bridgeHandler.activity.gson.toJson(this.bridgeHandler.activity.dataMap));
    }
}
