/*
 * Receives the user's bound devices for the type chosen by DeviceListBridgeHandler and logs them
 * as JSON. For each device with a function whose data source is 1 and whose link type is 1, it
 * posts one BleConnectRunnable to the UI thread. Errors from the list request are ignored.
 */
package com.caldanor.lovehealthy.ui.activity;

import cn.jalvovio.lib.listeners.MiaoUserDeviceListListener;
import cn.jalvovio.lib.model.BindDeviceBean;
import cn.jalvovio.lib.model.BindDeviceListBean;
import cn.jalvovio.lib.model.FunctionInfoBean;

import com.caldanor.core.util.Logger;

class BleDeviceListListener implements MiaoUserDeviceListListener{
    final DeviceListBridgeHandler handler;

    BleDeviceListListener(DeviceListBridgeHandler deviceListBridgeHandler) {
        handler = deviceListBridgeHandler;
    }

    @Override
    public void onUserDeviceListResponse(BindDeviceListBean bindDeviceListBean) {
        Logger.debug(WebBrowserActivity.TAG, "设备测量的数据=》"+handler.activity.gson.toJson(bindDeviceListBean));
        // A null list posts no connection at all, and the page gets no result from this path.
        if(bindDeviceListBean!=null){
            for (BindDeviceBean device :bindDeviceListBean.getData()) {
                for (FunctionInfoBean functionInfoBean:device.getFunction_info()) {
                    if(functionInfoBean.getData_source()==1){
                        // Both data_source 1 and link_type 1 are required. The connect is posted
                        // once per device, at the first matching function.
                        if(device.getLink_type()==1){
                            //蓝牙测量的数据
                            handler.activity.runOnUiThread(new BleConnectRunnable(this, device));
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onError(int i, String s) {

    }
}
