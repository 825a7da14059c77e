/*
 * Replacement for the QN scale SDK's public part (com.yolanda.health.qnblesdk), which no registry serves:
 * the members this project calls. Its constants, and the receivers that turn the local broadcasts of the
 * SDK's scan and scale services into the calls of the app's listeners.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.ble.api.BleDevice;
import app.ble.callback.DiscoveryListener;

import com.dravanex.qnble.scanner.ScanManager;

/** The scan's broadcasts (action_*) to the DiscoveryListener, on the SDK's handler. */
public class DiscoveryReceiver extends BroadcastReceiver {
    private final DiscoveryListener listener;
    private final Handler handler;

    public DiscoveryReceiver(DiscoveryListener listener, Handler handler, Context context) {
        this.listener = listener;
        this.handler = handler;
    }

    public void stopScan() {
        ScanManager.getInstance().stopScan();
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        handler.post(() -> {
            switch (String.valueOf(intent.getAction())) {
                case "action_device_appear":
                    listener.onDeviceDiscover((BleDevice) intent.getSerializableExtra("extra_device"));
                    break;
                case "action_start_scan":
                    listener.onStartScan();
                    break;
                case "action_stop_scan":
                    listener.onStopScan();
                    break;
                case "action_scan_fail":
                    listener.onScanFail(intent.getIntExtra("extra_scan_fail_code", 0));
                    break;
                default:
                    break;
            }
        });
    }
}
