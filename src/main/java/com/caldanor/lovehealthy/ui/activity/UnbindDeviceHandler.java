/*
 * Bridge handler that unbinds a device named in the page's JSON request. It passes device_sn and
 * device_no to the health SDK and routes the result to UnbindDeviceCallback.
 */
package com.caldanor.lovehealthy.ui.activity;

import cn.jalvovio.lib.MiaoApplication;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.core.util.Logger;

import java.util.Map;

/**
 *  描述:解绑设备
 */
class UnbindDeviceHandler implements BridgeHandler {

    final WebBrowserActivity activity;

    UnbindDeviceHandler(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        Map map=activity.gson.fromJson(data,Map.class);
        Logger.debug(WebBrowserActivity.TAG,"unbinde+++>"+map.toString());
        // The page's callback is kept on the activity so the unbind result can be answered later.
        // A newer request overwrites it.
        activity.unbindCallback=function;
        // Both keys must be present, since a missing one gives null and toString throws. A numeric
        // value such as 123 is parsed as a Double and passed on as "123.0".
        MiaoApplication.getMiaoHealthManager().unbindDevice(map.get("device_sn").toString(), map.get("device_no").toString(), new UnbindDeviceCallback(this));
    }
}
