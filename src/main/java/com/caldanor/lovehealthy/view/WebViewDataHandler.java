/*
 * JS bridge handler that shows the shared loading dialog on the web view's context when the page
 * calls it; the message data and callback are ignored.
 */
package com.caldanor.lovehealthy.view;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class WebViewDataHandler implements BridgeHandler {

    final CustomWebView webView;

    WebViewDataHandler(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        //显示加载动画
        LoadingDialogUtil.show(webView.context);
    }
}
