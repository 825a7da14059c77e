/*
 * Command that starts service discovery after a 1600 ms delay and reports success or failure to a
 * result callback.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;

import com.alvalin.ble.util.ResultCallback;
import com.alvalin.protocal.log.BleLog;

class ServiceDiscoveryCallback extends GattCommand {
    private static final String LOG_TAG = "B";

    private ResultCallback<Void> callback;

    /**
     * Set by fail; the delayed retry task checks it and skips discovery once it is true.
     */
    boolean failed = false;

    public ServiceDiscoveryCallback(ResultCallback<Void> callback) {
        super("");
        this.callback = callback;
    }

    final void discoverServices(BluetoothGatt gatt) {
        if (!gatt.discoverServices()) {
            BleLog.warn(LOG_TAG, "Discover services did not successfully start!");
        }
    }

    @Override
    public void execute(BluetoothGatt gatt) {
        // Binds to the calling thread's looper, so execute must run on a thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new ServiceDiscoveryRetry(this, gatt), 1600);
    }

    @Override
    public void onComplete() {
        callback.onSuccess(null);
    }

    @Override
    public void fail(Throwable error) {
        callback.onError(error);
        failed = true;
    }
}
