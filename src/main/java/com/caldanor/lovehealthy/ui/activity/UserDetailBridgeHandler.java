/*
 * Answers a JavaScript bridge request with the current user's details, read from default
 * preferences and serialized as JSON; the incoming data is ignored. Owner fields are filled from
 * the "own…" preferences only when the stored owner user id differs from the current user id.
 * Otherwise they are still present, with null values.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.GsonBuilder;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

class UserDetailBridgeHandler implements BridgeHandler {
    private final WebBrowserActivity activity;

    UserDetailBridgeHandler(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", PreferenceUtils.getDefaultPreference("user_name", ""));
        map.put("mobile", PreferenceUtils.getDefaultPreference("userphone", ""));
        map.put("userId", PreferenceUtils.getDefaultPreference("userid", ""));
        map.put("id", PreferenceUtils.getDefaultPreference("usercardid", ""));
        map.put("healthCardId", PreferenceUtils.getDefaultPreference("healthid", ""));
        // Defaults to "SELF" when no relation type has been stored.
        map.put("relationType", PreferenceUtils.getDefaultPreference("usertype", "SELF"));
        map.put("relationId", PreferenceUtils.getDefaultPreference("relationid", ""));
        // For example, ownuserid "12" and userid "34" differ, so the owner fields describe account
        // 12. If both are unset, "" equals "" and the owner fields are null.
        if (!PreferenceUtils.getDefaultPreference("ownuserid", "").equals(PreferenceUtils.getDefaultPreference("userid", ""))) {
            map.put("ownerName", PreferenceUtils.getDefaultPreference("ownusername", ""));
            map.put("ownerMobile", PreferenceUtils.getDefaultPreference("ownusermobile", ""));
            map.put("ownerId", PreferenceUtils.getDefaultPreference("ownusercardid", ""));
            map.put("ownerHalthCardId", PreferenceUtils.getDefaultPreference("ownhealthid", ""));
            map.put("ownerUserId", PreferenceUtils.getDefaultPreference("ownuserid", ""));
        } else {
            map.put("ownerName", null);
            map.put("ownerMobile", null);
            map.put("ownerId", null);
            map.put("ownerHalthCardId", null);
            map.put("ownerUserId", null);
        }
        // serializeNulls keeps the null owner keys, such as "ownerName":null, instead of dropping
        // them, so the page always receives the same set of keys.
        String jsonStr = new GsonBuilder().serializeNulls().create().toJson(map);
        function.onCallBack(jsonStr);
        Logger.error("getUserInfo", "getUserDetail");

    }
}
