/*
 * Runs once disconnecting is done. It clears the BleApi's connected device, sets the shared static
 * checkStatus to OK and only then reports OK, so the callback already sees the cleared state.
 */
package app.ble.api;

import app.ble.callback.QnResultCallback;

import com.yolanda.health.qnblesdk.constant.CheckStatus;

/**
 * 断开连接完成：连接服务已停止，清除当前连接的设备并回调结果
 */
class DisconnectRunnable implements Runnable {
    private final BleApi api;
    private final QnResultCallback callback;

    DisconnectRunnable(BleApi api, QnResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void run() {
        api.connectedDevice = null;
        BleApi.checkStatus = CheckStatus.OK;
        callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
    }
}
