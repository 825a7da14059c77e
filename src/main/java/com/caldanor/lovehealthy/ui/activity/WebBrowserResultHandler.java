/*
 * Answers a JavaScript bridge call by returning the page's string payload, as the "data" extra, to
 * whichever activity started the browser, then closing it.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class WebBrowserResultHandler implements BridgeHandler {
    final WebBrowserActivity activity;

    WebBrowserResultHandler(WebBrowserActivity webBrowserActivity) {
        this.activity = webBrowserActivity;
    }

    @Override
    public void handler(String data, CallBackFunction CallBackFunction) {
        Intent intent = new Intent(this.activity, PersonalChatActivity.class);
        intent.putExtra("data", data);
        // Code 0 equals Activity.RESULT_CANCELED.
        this.activity.setResult(0, intent);
        // The result must be set before finish() for it to be delivered.
        this.activity.finish();
    }
}
