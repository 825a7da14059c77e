/*
 * Receives the page's reply to a bridge call made from ContinuousDataRunnable. It does nothing but
 * log that reply at debug level under WebBrowserActivity's tag.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.core.util.Logger;

class HandlerCallbackLogger implements CallBackFunction{
    final ContinuousDataRunnable owner;

    HandlerCallbackLogger(ContinuousDataRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCallBack(String data) {
        Logger.debug(WebBrowserActivity.TAG,"data=====>"+data);
    }
}
