/*
 * An eagerly created singleton that holds the current AppSettings reference. Both accessors
 * synchronize on it, and the value is null until AppSettings.save first runs.
 */
package app.ble.store;

import app.ble.api.AppSettings;

/**
 * SDK 当前的应用设置
 */
public class UserStore {
    private static final UserStore INSTANCE = new UserStore();
    private AppSettings appSettings;

    public static UserStore getInstance() {
        return INSTANCE;
    }

    public synchronized AppSettings getAppSettings() {
        return appSettings;
    }

    public synchronized void setAppSettings(AppSettings appSettings) {
        this.appSettings = appSettings;
    }
}
