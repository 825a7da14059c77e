package com.caldanor.lovehealthy.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.caldanor.core.util.StringUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridge handler "callApp": starts another app for the page. "url" is opened with ACTION_VIEW (an
 * app scheme such as "icity://openwith?data=..." starts that app, a web address opens the
 * browser); without a url, "packageName" starts that app's launcher screen. The page gets
 * {"data":{"state":1}} when an app was started and state 0 when none could be.
 */
class CallAppHandler implements BridgeHandler {
    final WebBrowserActivity activity;

    CallAppHandler(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        Map map = activity.gson.fromJson(data, Map.class);
        Intent intent = null;
        if (map != null && map.get("url") != null && !StringUtils.isEmpty(map.get("url").toString())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(map.get("url").toString()));
        } else if (map != null && map.get("packageName") != null) {
            intent = activity.getPackageManager().getLaunchIntentForPackage(map.get("packageName").toString());
        }
        int state = 0;
        if (intent != null) {
            try {
                activity.startActivity(intent);
                state = 1;
            } catch (ActivityNotFoundException e) {
                // No app handles the link: state stays 0.
            }
        }
        Map<String, Object> stateMap = new HashMap<>();
        stateMap.put("state", state);
        Map<String, Object> result = new HashMap<>();
        result.put("data", stateMap);
        function.onCallBack(activity.gson.toJson(result));
    }
}
