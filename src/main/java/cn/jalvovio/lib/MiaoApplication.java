package cn.jalvovio.lib;

import android.content.Context;

import cn.jalvovio.lib.listeners.MiaoInitListener;

/**
 * Entry of the device SDK. init once (the app does it at start); then getMiaoHealthManager() reaches the
 * devices.
 */
public final class MiaoApplication {
    private static final MiaoHealthManager MANAGER = new MiaoHealthManager();

    private MiaoApplication() {
    }

    /** Loads the device catalogue and the user's bound devices, then answers the listener. */
    public static void init(Context context, MiaoInitListener listener) {
        MANAGER.init(context.getApplicationContext(), listener);
    }

    public static MiaoHealthManager getMiaoHealthManager() {
        return MANAGER;
    }
}
