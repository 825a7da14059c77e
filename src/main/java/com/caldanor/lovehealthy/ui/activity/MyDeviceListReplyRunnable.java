/*
 * Runs on the UI thread and sends the listener's response map, serialized to JSON at that moment,
 * to the page's bridge callback.
 */
package com.caldanor.lovehealthy.ui.activity;

class MyDeviceListReplyRunnable implements Runnable {
    final MyDeviceListListener owner;

    MyDeviceListReplyRunnable(MyDeviceListListener myDeviceListListener) {
        this.owner = myDeviceListListener;
    }

    @Override
    public void run() {
        this.owner.callback.onCallBack(this.owner.owner.activity.gson.toJson(this.owner.response));
    }
}
