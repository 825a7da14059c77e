/*
 * Receives the page's reply to a bridge call; onCallBack accepts the data and takes no action with
 * it.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class WebBridgeCallback implements CallBackFunction {
    private final WebBrowserActivity activity;

    WebBridgeCallback(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack(String data) {
    }
}
