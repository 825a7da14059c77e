/*
 * Answers the page's code-exchange bridge call with a JSON object holding a code. A reply bean's
 * item becomes the code. Nothing is sent while the browser activity is finishing.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.Logger;
import com.caldanor.lovehealthy.bean.ThrdCodeBean;

import java.util.HashMap;
import java.util.Map;

class ThirdCodeReplyCallback extends ApiSubscriber<ThrdCodeBean> {
    final ExchangeCodeHandler handler;
    final CallBackFunction callback;

    ThirdCodeReplyCallback(ExchangeCodeHandler handler, CallBackFunction callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e) {
        // On a null bean below, the page's callback is never invoked.
        if (this.handler.activity.isFinishing()) {
            return;
        }
        // Answers with an empty code, as for a reply without one, so the page stops waiting.
        Map<String, String> codeMap = new HashMap<>();
        codeMap.put("code", "");
        this.callback.onCallBack(this.handler.activity.gson.toJson(codeMap));
    }

    @Override
    public void onSuccess(ThrdCodeBean bean) {
        if (this.handler.activity.isFinishing()) {
            return;
        }
        // The whole bean is logged before the null check; Gson renders a null bean as the text
        // null.
        Logger.debug(WebBrowserActivity.TAG, "code===>" + this.handler.activity.gson.toJson(bean));
        if (bean != null) {
            String code = bean.getItem();
            Map<String, String> codeMap = new HashMap<>();
            // For example, an item of abc is sent to the page as {"code":"abc"}.
            codeMap.put("code", code);
            this.callback.onCallBack(this.handler.activity.gson.toJson(codeMap));
        }

    }
}
