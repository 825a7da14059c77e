/*
 * IM logout result callback. Once logout succeeds it shuts TUIKit down with unInit; on an error
 * the kit is left as it is.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.qcloud.uikit.TUIKit;

class ImLogoutCallback implements TIMCallBack {
    final LogoutCallback owner;

    ImLogoutCallback(LogoutCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String desc) {
    }

    @Override
    public void onSuccess() {
        TUIKit.unInit();

    }
}
