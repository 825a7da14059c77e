package com.tencent.qcloud.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

/**
 * Stand-in for the old TUIKit (com.tencent.qcloud.uikit), which no registry serves: the entry of
 * the chat UI kit over the IM SDK stand-in. It works before {@link #init}: its settings exist from
 * the start, so a listener can be registered before any login.
 */
public class TUIKit {
    private static BaseUIKitConfigs baseConfigs = BaseUIKitConfigs.getDefaultConfigs();

    public static void init(Context context, int sdkAppId, BaseUIKitConfigs configs) {
        if (configs != null) {
            baseConfigs = configs;
        }
    }

    public static BaseUIKitConfigs getBaseConfigs() {
        return baseConfigs;
    }

    public static void login(String userId, String userSig, final IUIKitCallBack callBack) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(null);
            }
        });
    }

    /**
     * The kit holds no resources of its own here; the settings and their listener stay, as the app
     * registers its listener again on every screen.
     */
    public static void unInit() {
    }
}
