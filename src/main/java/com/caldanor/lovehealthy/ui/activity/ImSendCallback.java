/*
 * Receives the outcome of an IM message send for WebBrowserActivity and only logs it under that
 * activity's TAG. A failure is logged with the SDK's error code and message, and no state changes
 * on either path.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.util.Logger;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

class ImSendCallback implements TIMValueCallBack<TIMMessage> {
    final WebBrowserActivity activity;

    ImSendCallback(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TIMMessage message) {
        Logger.error(WebBrowserActivity.TAG, "SendMsg ok");
    }

    @Override
    public void onError(int code, String errorMessage) {
        Logger.debug(WebBrowserActivity.TAG, "send message failed. code: " + code + " errmsg: " + errorMessage);
    }
}
