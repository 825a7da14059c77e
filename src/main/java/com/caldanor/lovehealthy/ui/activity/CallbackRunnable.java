package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.util.Logger;

/**
 * Sends dataMap as JSON to the bridge callback and then logs it. dataMap is read at run time, so
 * changes made before this runs are included.
 */
class CallbackRunnable implements Runnable {
    final WebDeviceListCallback deviceListCallback;

    CallbackRunnable(WebDeviceListCallback deviceListCallback) {
        this.deviceListCallback = deviceListCallback;
    }

    @Override
    public void run() {
        WebDeviceListCallback owner = this.deviceListCallback;
        owner.callback.onCallBack(this.deviceListCallback.outer.activity.gson.toJson(owner.dataMap));
        owner = this.deviceListCallback;
        Logger.debug(WebBrowserActivity.TAG, owner.outer.activity.gson.toJson(owner.dataMap));
    }
}
