/*
 * JS bridge handler that closes the screen hosting a CustomWebView when the page asks; the data
 * and callback are ignored.
 */
package com.caldanor.lovehealthy.view;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.lovehealthy.base.BaseActivity;

class WebViewCloseHandler implements BridgeHandler {

    final CustomWebView webView;

    WebViewCloseHandler(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // Only an Activity context can be finished, so with any other context the call does
        // nothing.
        if (webView.context instanceof Activity) {
            ((Activity) webView.context).finish();
        }
    }
}
