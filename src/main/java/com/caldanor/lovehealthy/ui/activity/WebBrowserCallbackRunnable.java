/*
 * Runnable that replies to the page with {"data":{"state":1,"loginStatic":<stored flag>}}, reusing
 * the web activity's two shared maps. The login flag defaults to false when nothing is stored.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.core.util.PreferenceUtils;

class WebBrowserCallbackRunnable implements Runnable {
   final RunOnUiBridgeHandler owner;
   final CallBackFunction callback;

   WebBrowserCallbackRunnable(RunOnUiBridgeHandler owner, CallBackFunction callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public void run() {
      // Both maps are reused between calls, so they are cleared first; otherwise keys from an
      // earlier reply would leak into this one.
      this.owner.activity.stateMap.clear();
      this.owner.activity.dataMap.clear();
      this.owner.activity.stateMap.put("state", 1);
      this.owner.activity.stateMap.put("loginStatic", PreferenceUtils.getDefaultPreference("isrealogin", Boolean.valueOf(false)));
      WebBrowserActivity activity = this.owner.activity;
      activity.dataMap.put("data", activity.stateMap);
      WebBrowserActivity current = this.owner.activity;
      this.callback.onCallBack(current.gson.toJson(current.dataMap));
   }
}
