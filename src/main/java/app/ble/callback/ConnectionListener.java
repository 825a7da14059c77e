package app.ble.callback;

import app.ble.api.BleDevice;

/**
 * 秤的连接状态监听：连接中、已连接、服务发现、秤的测量状态、断开中、已断开和连接错误
 */
public interface ConnectionListener {
    void onConnecting(BleDevice bleDevice);

    void onConnected(BleDevice bleDevice);

    void onServiceSearchComplete(BleDevice bleDevice);

    /** The scale's measuring state (ScaleMeasurer.STATE_*), beyond the link's own states. */
    void onScaleStateChange(BleDevice bleDevice, int state);

    void onDisconnecting(BleDevice bleDevice);

    void onDisconnected(BleDevice bleDevice);

    void onConnectError(BleDevice bleDevice, int errorCode);
}
