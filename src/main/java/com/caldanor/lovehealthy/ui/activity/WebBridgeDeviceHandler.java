package com.caldanor.lovehealthy.ui.activity;

import cn.jalvovio.lib.MiaoApplication;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * JS bridge handler that fetches one page of devices and answers through callBackFunc.
 */
class WebBridgeDeviceHandler implements BridgeHandler {

    final WebBrowserActivity activity;

    WebBridgeDeviceHandler(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction callBackFunc) {
        Map<String, Object> argMap = activity.gson.fromJson(data, Map.class);
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> dataMap = new HashMap<>();
        // "type" and "pageNo" must be present, and their string forms must be whole numbers fitting long and int.
        // Otherwise this throws before any request is made.
        MiaoApplication.getMiaoHealthManager().fetchDeviceList(new BigDecimal(argMap.get("type").toString()).longValueExact(),
                new BigDecimal(argMap.get("pageNo").toString()).intValueExact(), new WebDeviceListCallback(this, map, dataMap, callBackFunc));
    }

}
