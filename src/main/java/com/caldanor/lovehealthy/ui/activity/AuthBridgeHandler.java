/*
 * Bridge handler that ignores its data and hands the reply to AuthStatusRunnable on the UI thread,
 * so the activity's shared stateMap and dataMap are filled there.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class AuthBridgeHandler implements BridgeHandler {
    final WebBrowserActivity activity;

    AuthBridgeHandler(WebBrowserActivity webBrowserActivity) {
        this.activity = webBrowserActivity;
    }

    @Override
    public void handler(String s, CallBackFunction callBackFunction) {
        this.activity.runOnUiThread(new AuthStatusRunnable(this, callBackFunction));
    }
}
