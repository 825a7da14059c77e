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
        WebBrowserActivity activity = owner.owner.parent.owner.activity;
        activity.customWebView.callJsHandler("continuousCallback", activity.gson.toJson(activity.resultMap), new CallbackLogger(this));
    }
}
