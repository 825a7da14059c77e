/*
 * Runnable that serializes its WebDeviceListCallback's data map with the browser activity's Gson
 * and passes that JSON to the page's bridge callback, then serializes the same map again for the
 * debug log.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.util.Logger;

class DeviceListReplyRunnable implements Runnable {
    final WebDeviceListCallback deviceListCallback;

    DeviceListReplyRunnable(WebDeviceListCallback deviceListCallback) {
        this.deviceListCallback = deviceListCallback;
    }

    @Override
    public void run() {
        WebDeviceListCallback owner = this.deviceListCallback;
        owner.callback.onCallBack(owner.outer.activity.gson.toJson(owner.dataMap));
        Logger.debug(WebBrowserActivity.TAG, owner.outer.activity.gson.toJson(owner.dataMap));
    }
}
