/*
 * JavaScript bridge handler that exchanges a page-supplied appCode for a code. It reads appCode
 * from the JSON payload, pairs it with the stored h_token, calls the exchange endpoint on an IO
 * thread, and lets ThirdCodeReplyCallback answer the page on the main thread.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.api.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

class ExchangeCodeHandler implements BridgeHandler {
    final WebBrowserActivity activity;

    ExchangeCodeHandler(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        String appCode = this.activity.gson.fromJson(data, Map.class).get("appCode").toString();
        // A missing token falls back to an empty string.
        String token = PreferenceUtils.getDefaultPreference("h_token", "").toString();
        RetrofitManager.getInstance().create(this.activity, UserApi.class).fetchThirdCode("sso_login/api/v1/token/exchange/code", appCode, token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThirdCodeReplyCallback(this, function));
    }
}
