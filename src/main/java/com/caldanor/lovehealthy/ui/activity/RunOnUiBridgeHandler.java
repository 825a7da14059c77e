/*
 * Bridge handler that ignores its data and posts a WebBrowserCallbackRunnable to run on
 * WebBrowserActivity's UI thread. The runnable is given this handler and the reply callback.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class RunOnUiBridgeHandler implements BridgeHandler {
    final WebBrowserActivity activity;

    RunOnUiBridgeHandler(WebBrowserActivity webBrowserActivity) {
        this.activity = webBrowserActivity;
    }

    @Override
    public void handler(String s, CallBackFunction callBackFunction) {
        this.activity.runOnUiThread(new WebBrowserCallbackRunnable(this, callBackFunction));
    }
}
