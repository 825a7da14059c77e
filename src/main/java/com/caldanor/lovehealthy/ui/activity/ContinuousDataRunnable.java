/*
 * Runs on the UI thread. It serializes the activity's resultMap with gson and passes it to the web
 * page's continuousCallback handler, with a HandlerCallbackLogger as the reply callback.
 */
package com.caldanor.lovehealthy.ui.activity;

class ContinuousDataRunnable implements Runnable {
    final BleDataListener bleListener;

    ContinuousDataRunnable(BleDataListener bleListener) {
        this.bleListener = bleListener;
    }

    @Override
    public void run() {
        final WebBrowserActivity activity = bleListener.runnable.listener.handler.activity;
        activity.customWebView.callHandler("continuousCallback", activity.gson.toJson(activity.resultMap), new HandlerCallbackLogger(this));
    }
}
