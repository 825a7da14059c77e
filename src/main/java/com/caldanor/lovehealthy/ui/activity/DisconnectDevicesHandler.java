/*
 * Bridge handler the web page calls to disconnect every device through the Miao health manager; it
 * ignores the request data and does not call the callback.
 */
package com.caldanor.lovehealthy.ui.activity;

import cn.jalvovio.lib.MiaoApplication;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class DisconnectDevicesHandler implements BridgeHandler {
    final WebBrowserActivity activity;

    DisconnectDevicesHandler(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction callback) {
        //断开设备连接
        MiaoApplication.getMiaoHealthManager().disConnectAll();
    }
}
