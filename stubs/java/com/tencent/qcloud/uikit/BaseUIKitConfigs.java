package com.tencent.qcloud.uikit;

/**
 * Stand-in for the old TUIKit (com.tencent.qcloud.uikit), which no registry serves: its settings,
 * here the listener that IM events go to.
 */
public class BaseUIKitConfigs {
    private IMEventListener imEventListener;

    public static BaseUIKitConfigs getDefaultConfigs() {
        return new BaseUIKitConfigs();
    }

    public BaseUIKitConfigs setIMEventListener(IMEventListener listener) {
        this.imEventListener = listener;
        return this;
    }

    public IMEventListener getIMEventListener() {
        return imEventListener;
    }
}
