/*
 * Serves as the bridge callback for WebBrowserActivity; onCallBack does nothing with the data it
 * receives.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class ConversationListEmptyCallBackFunction implements CallBackFunction {
    final WebBrowserActivity activity;

    ConversationListEmptyCallBackFunction(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack(String data) {
    }
}
