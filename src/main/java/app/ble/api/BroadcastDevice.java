/*
 * Carries the same data as BleDevice; only the subtype marks a scale read from its broadcasts.
 */
package app.ble.api;

/**
 * 广播秤：只在广播中发送体重、不建立连接的秤（类别 120 到 122）
 */
public class BroadcastDevice extends BleDevice {
    public BroadcastDevice(String mac, String name, String modelId, int scaleCategory, int algorithm) {
        super(mac, name, modelId, scaleCategory, algorithm);
    }
}
