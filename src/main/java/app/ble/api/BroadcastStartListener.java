/*
 * Logs whether broadcast listening started, together with the BleApi's current connected device,
 * which it reads through the api it was given.
 */
package app.ble.api;

import app.ble.util.QnLogger;

import com.dravanex.scale.measure.broadcast.BroadcastScanner;

/**
 * 广播秤监听开始的结果，记入日志
 */
class BroadcastStartListener implements BroadcastScanner.ScanListener {
    private final BleApi api;

    BroadcastStartListener(BleApi api) {
        this.api = api;
    }

    @Override
    public void onResult(boolean success) {
        QnLogger.logDebug("QNBleApi", "开始监听广播秤:" + success + ";connectedDevice:" + api.connectedDevice);
    }
}
