/*
 * Reports the health SDK's unbind result to WebBrowserActivity. Status 1 calls showState(true);
 * any other status, or an error, calls showState(false).
 */
package com.caldanor.lovehealthy.ui.activity;

import cn.jalvovio.lib.listeners.MiaoUnBindListener;

import com.caldanor.core.util.Logger;

class UnbindDeviceCallback implements MiaoUnBindListener{
    final UnbindDeviceHandler owner;

    UnbindDeviceCallback(UnbindDeviceHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String msg) {
        // The error code and message are dropped; only the failed state is shown.
        owner.activity.showState(false);
    }

    @Override
    public void onUnBindResponse(int status) {
        Logger.debug(WebBrowserActivity.TAG,"unbindstatus===>"+status);
        // The status is logged first. For example, status 0 or 2 leads to showState(false).
        if (status==1){
            owner.activity.showState(true);
        } else {
            owner.activity.showState(false);
        }
    }
}
