/*
 * Bridge handler that starts a device scan chosen by the first character of link_type. "1" calls
 * scanBleDevice with the device id and serial, and "2" opens ScanCameraActivity with the serial,
 * using request code 1008. Before either branch runs, the callback is stored on the activity as
 * loginCallback. Any other link type does nothing.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.core.barcode.ScanCameraActivity;

import java.util.Map;

class ScanDeviceHandler implements BridgeHandler {
    final WebBrowserActivity activity;

    ScanDeviceHandler(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction fun) {
        //开启扫描
        Map params = activity.gson.fromJson(data, Map.class);
        String deviceId = params.get("device_id").toString();
        String deviceSn = params.get("device_sn").toString();
        String device_link = params.get("link_type").toString();
        // Only the first character counts, so a link_type of "21" takes the "2" branch.
        String linkType = device_link.substring(0, 1);
        activity.loginCallback = fun;
        switch (linkType) {
            case "1":
                activity.scanBleDevice(deviceId,deviceSn);
                break;
            case "2":
                Bundle bundle = new Bundle();
                bundle.putString("device_sn", deviceSn);
                activity.navigateForResult(ScanCameraActivity.class,1008, bundle);
                break;
            default:
                break;
        }
    }
}
