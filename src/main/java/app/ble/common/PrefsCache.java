/*
 * A process-wide singleton over the private SharedPreferences file qn_ble_sdk, for reading and
 * writing long values.
 */
package app.ble.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储（SharedPreferences）
 */
public class PrefsCache {
    private static PrefsCache instance;
    private final SharedPreferences prefs;

    private PrefsCache(Context context) {
        prefs = context.getSharedPreferences("qn_ble_sdk", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context creates the instance and later contexts are ignored; synchronized
     * so that two first calls still create only one instance.
     */
    public static synchronized PrefsCache getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsCache(context);
        }
        return instance;
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        // apply writes to disk asynchronously, but the value can be read back from memory at once.
        prefs.edit().putLong(key, value).apply();
    }
}
