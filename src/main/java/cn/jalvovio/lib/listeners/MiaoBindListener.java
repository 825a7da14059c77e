package cn.jalvovio.lib.listeners;

/** Success gives the bound device's number. */
public interface MiaoBindListener {
    void onBindDeviceSuccess(String deviceNo);

    void onError(int code, String msg);
}
