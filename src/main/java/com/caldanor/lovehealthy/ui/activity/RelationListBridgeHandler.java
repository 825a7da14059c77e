/*
 * Answers a web page's bridge request for the family relation list. It does so only when the
 * stored "isrealauth" flag is true. It then fetches the list off the main thread and hands both
 * the response and the bridge callback to WebFamilyMemberListCallback. When the flag is false, the
 * page's callback is never called.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.api.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class RelationListBridgeHandler implements BridgeHandler {
    final WebBrowserActivity activity;

    RelationListBridgeHandler(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // The flag defaults to false, so a user who has no stored value gets no response.
        if (((Boolean) PreferenceUtils.getDefaultPreference("isrealauth", false)).booleanValue()) {
            PreferenceUtils.getDefaultPreference("ownuserid", "").toString();
            // The result is delivered on the main thread to WebFamilyMemberListCallback, which also
            // receives the bridge function.
            RetrofitManager.getInstance().create(this.activity, UserApi.class).fetchFamilyMemberWebView("https://api.example/user_service/api/v1/relation/list").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new WebFamilyMemberListCallback(this, function));
        }
    }
}
