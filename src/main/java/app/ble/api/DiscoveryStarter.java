/*
 * Starts a scan when run. It reads the settings last saved through AppSettings.save and starts
 * broadcast listening first if they enable it. It then starts the ScanManager scan with the api's
 * app context, sets the shared checkStatus to OK and reports OK.
 */
package app.ble.api;

import app.ble.callback.QnResultCallback;
import app.ble.store.UserStore;

import com.dravanex.qnble.scanner.ScanManager;
import com.yolanda.health.qnblesdk.constant.CheckStatus;

/**
 * 扫描服务启动后开始扫描（启用时也监听广播秤），并回调结果；扫描到的设备经 DiscoveryListener 返回
 */
class DiscoveryStarter implements Runnable {
    private final BleApi api;
    private final QnResultCallback callback;

    DiscoveryStarter(BleApi api, QnResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void run() {
        AppSettings settings = UserStore.getInstance().getAppSettings();
        // Settings stay null until save has run once; then no broadcast listening starts, but the
        // scan still runs.
        if (settings != null && settings.isBroadcastEnabled()) {
            api.startBroadcastListening(settings);
        }
        ScanManager.getInstance().startScan(api.appContext);
        BleApi.checkStatus = CheckStatus.OK;
        callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
    }
}
