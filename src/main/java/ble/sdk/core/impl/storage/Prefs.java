package ble.sdk.core.impl.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings (such as auto-connect), kept in the app's shared preferences; the instance made with a
 * Context is the one that getInstance() gives.
 */
public class Prefs {
    private static Prefs instance;
    private final SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences("ble_sdk_prefs", Context.MODE_PRIVATE);
        instance = this;
    }

    public static Prefs getInstance() {
        return instance;
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
