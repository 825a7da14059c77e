/*
 * JS bridge handler for the web browser activity. Any call from the page dismisses the shared
 * loading dialog, ignores the data and does not answer through the callback.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class JsBridgeHandler implements BridgeHandler {
    final WebBrowserActivity activity;
    @Override
    public void handler(String data, CallBackFunction function) {

        LoadingDialogUtil.dismiss();
    }

    JsBridgeHandler(WebBrowserActivity activity) {
        this.activity = activity;
    }
}
