/*
 * A JsBridge handler that finishes WebBrowserActivity whenever page script invokes it; it ignores
 * the data string and never calls callBackFunction, so the script gets no reply.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

//JS调用时关闭页面
class WebBrowserCloseHandler implements BridgeHandler {

    final WebBrowserActivity activity;

    WebBrowserCloseHandler(WebBrowserActivity webBrowserActivity) {
        this.activity = webBrowserActivity;
    }

    @Override
    public void handler(String str, CallBackFunction callBackFunction) {
        this.activity.finish();
    }
}
