/*
 * Receives the result of the TUIKit login started by UserUtil.loginIm and only logs it, at error
 * level in both cases.
 */
package com.caldanor.lovehealthy.util;

import com.caldanor.core.util.Logger;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

/**
 * 腾讯云登录回调
 */
final class ImLoginCallback implements IUIKitCallBack {
    @Override
    public void onSuccess(Object data) {
        Logger.error("imlogin", "腾讯云登录成功");
    }

    @Override
    public void onError(String module, int code, String desc) {
        Logger.error("imlogin", desc);
    }
}
