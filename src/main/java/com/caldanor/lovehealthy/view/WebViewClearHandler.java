/*
 * JS bridge handler that hides the shared loading dialog when the page calls it; the message data,
 * the callback and the stored webView are not used.
 */
package com.caldanor.lovehealthy.view;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class WebViewClearHandler implements BridgeHandler {

    final CustomWebView webView;

    WebViewClearHandler(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        //隐藏加载动画
        LoadingDialogUtil.dismiss();
    }
}
