/*
 * Serializes the activity's shared resultMap to JSON with its Gson instance and sends it to the
 * page's continuousCallback bridge handler. The page's reply goes to CallbackLogger.
 */
package com.caldanor.lovehealthy.ui.activity;

/**
 * Pushes the collected results to the page's "continuousCallback" handler.
 */
class ContinuousCallbackRunnable implements Runnable{

    final BleDataListener owner;

    ContinuousCallbackRunnable(BleDataListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Walks up the chain of enclosing listeners to the WebBrowserActivity that holds the web
        // view, Gson and resultMap.
        WebBrowserActivity activity = owner.runnable.listener.handler.activity;
        activity.customWebView.callHandler("continuousCallback", activity.gson.toJson(activity.resultMap), new CallbackLogger(this));
    }
}
