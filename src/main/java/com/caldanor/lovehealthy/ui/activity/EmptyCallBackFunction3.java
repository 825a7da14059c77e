package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class EmptyCallBackFunction3 implements CallBackFunction {
    final WebBrowserActivity activity;

    EmptyCallBackFunction3(WebBrowserActivity webBrowserActivity) {
        this.activity = webBrowserActivity;
    }

    @Override
    public void onCallBack(String data) {
    }
}
