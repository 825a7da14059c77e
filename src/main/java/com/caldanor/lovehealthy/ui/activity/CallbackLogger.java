/*
 * Receives the page's reply to the continuousCallback push made by ContinuousCallbackRunnable and
 * only writes it to the debug log under WebBrowserActivity's tag.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.core.util.Logger;

class CallbackLogger implements CallBackFunction{
    final ContinuousCallbackRunnable owner;

    CallbackLogger(ContinuousCallbackRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCallBack(String data) {
        Logger.debug(WebBrowserActivity.TAG,"data=====>"+data);
    }
}
