/*
 * After a successful IM logout during account cancellation, uninitializes the chat UI kit; onError
 * makes no such call.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.qcloud.uikit.TUIKit;

class TimLogoutCallback implements TIMCallBack {
    private final CancelAccountCallback parent;

    TimLogoutCallback(CancelAccountCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onSuccess() {
        TUIKit.unInit();
    }
}
