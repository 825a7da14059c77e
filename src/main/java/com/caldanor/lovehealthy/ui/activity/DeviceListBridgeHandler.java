/*
 * JavaScript bridge handler that reads deviceType from the page's JSON and asks the health manager
 * for the user's bound devices of that type. BleDeviceListListener handles the result.
 */
package com.caldanor.lovehealthy.ui.activity;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.Map;

class DeviceListBridgeHandler implements BridgeHandler {
    final WebBrowserActivity activity;

    DeviceListBridgeHandler(WebBrowserActivity webBrowserActivity) {
        activity = webBrowserActivity;
    }

    @Override
    public void handler(String data, CallBackFunction function)
    {
        // This handler never calls function itself. It only stores it in activity.shareCallback,
        // replacing any earlier one.
        activity.shareCallback = function;

        // For example, deviceType 2 selects values()[1]. A value below 1, or one above the enum
        // count, throws ArrayIndexOutOfBoundsException.
        Map params = activity.gson.fromJson(data, Map.class);
        // deviceType is 1-based, the enum is indexed from 0
        DataTypeEnum typeEnum = DataTypeEnum.values()[Integer.parseInt(params.get("deviceType").toString()) - 1];
        MiaoApplication.getMiaoHealthManager().fetchUserDeviceList(typeEnum, 1,new BleDeviceListListener(this));
    }
}
