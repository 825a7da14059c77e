/*
 * Lets a bridge call be made without acting on its answer: onCallBack returns at once for any
 * data, null included.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class ResumeEmptyCallBackFunction implements CallBackFunction {
    final WebBrowserActivity activity;

    ResumeEmptyCallBackFunction(WebBrowserActivity webBrowserActivity) {
        this.activity = webBrowserActivity;
    }

    @Override
    public void onCallBack(String data) {
    }
}
