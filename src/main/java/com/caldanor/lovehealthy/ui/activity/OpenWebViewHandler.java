package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;

import com.caldanor.core.util.StringUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.Map;

/**
 * Bridge handler "openWebView": opens the page's link in a new WebBrowserActivity. The page sends
 * the keys a doctor-QR reply uses (ScanResultReplyCallback): "url", "title" and optionally
 * "isShowTopTitle" ("1" shows the top title bar). Without a url nothing opens.
 */
class OpenWebViewHandler implements BridgeHandler {
    final WebBrowserActivity activity;

    OpenWebViewHandler(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        Map map = activity.gson.fromJson(data, Map.class);
        if (map == null || map.get("url") == null || StringUtils.isEmpty(map.get("url").toString())) {
            return;
        }
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra("url", map.get("url").toString());
        if (map.get("title") != null) {
            intent.putExtra("title", map.get("title").toString());
        }
        if (map.get("isShowTopTitle") != null) {
            intent.putExtra("isShowTopTitle", map.get("isShowTopTitle").toString());
        }
        activity.startActivity(intent);
    }
}
