package cn.jalvovio.core.lib.bluetooth;

/**
 * What a device adapter reports: each reading as JSON (the field "deviceType" tells its kind), and the link
 * state for adapters whose vendor SDK connects by itself.
 */
public interface IDeviceCallback {
    void onParseCallback(int code, String json, boolean b);

    void connectStateCallback(boolean connected);
}
