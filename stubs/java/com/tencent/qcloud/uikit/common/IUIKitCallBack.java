package com.tencent.qcloud.uikit.common;

/**
 * Stand-in for the old TUIKit (com.tencent.qcloud.uikit), which no registry serves: the result of
 * a TUIKit call.
 */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
