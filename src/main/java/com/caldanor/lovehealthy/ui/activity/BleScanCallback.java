package com.caldanor.lovehealthy.ui.activity;

import cn.jalvovio.lib.listeners.MiaoScanBleListener;

import java.util.ArrayList;
import java.util.HashMap;

class BleScanCallback implements MiaoScanBleListener {
    private final WebBrowserActivity activity;
    private final String deviceId;

    BleScanCallback(WebBrowserActivity activity, String deviceId) {
        this.activity = activity;
        this.deviceId = deviceId;
    }

    @Override
    public void onScanbleResponse(ArrayList<HashMap<String, String>> arrayList) {
        // Only the first scanned device is used, and its "mac" is bound under deviceId. An
        // empty result reports status 0 to the activity.
        if (arrayList.size() > 0) {
            HashMap<String, String> map = arrayList.get(0);
            String mac = map.get("mac");
            activity.bindDevice2(deviceId, mac);
        } else {
            activity.showErrorState(0);
        }
    }

    @Override
    public void onError(int i, String s) {
    }
}
