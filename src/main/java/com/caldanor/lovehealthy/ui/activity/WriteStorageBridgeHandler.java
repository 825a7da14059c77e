/*
 * JavaScript bridge handler that stores data as the activity's pending download URL. It then
 * requests WRITE_EXTERNAL_STORAGE, with the activity as the permission callback.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.Manifest;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class WriteStorageBridgeHandler implements BridgeHandler {
    final WebBrowserActivity activity;

    WriteStorageBridgeHandler(WebBrowserActivity webBrowserActivity) {
        activity = webBrowserActivity;
    }

    @Override
    public void handler(String data, CallBackFunction function)
    {
        // The URL is stored before the request so the permission callback can read it. The page's
        // function is never invoked here.
        activity.pendingDownloadUrl = data;
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.requestPermissionsWithCallback(1, 2000, permissions, activity);
    }
}
