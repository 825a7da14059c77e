/*
 * Scans for one device by address under a deadline. startScan records the target and listener,
 * arms ScanTimeoutTask on the Handler and starts a fresh LeScanner, whose results come back
 * through onDeviceFound. The first matching address, or the timeout with a null device, goes
 * through notifyFound. That informs the listener once and then stops the scan, clearing the
 * listener so later results are dropped.
 */
package com.alvalin.ble.scan;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.alvalin.blecore.gatt.GattScanCallback;
import com.alvalin.blecore.gatt.LeScanner;

public class TimedBleScanner implements GattScanCallback {
    public interface ScanResultListener {
        void onDeviceFound(BluetoothDevice device);
    }

    private final Runnable timeoutTask;
    /**
     * Created without a Looper argument, so it runs tasks on the Looper of the thread that builds
     * this scanner, which must have one.
     */
    private final Handler handler = new Handler();
    private final Context context;
    private LeScanner leScanner;
    private String targetAddress;
    private ScanResultListener listener;


    public TimedBleScanner(Context context) {
        this.context = context;
        this.timeoutTask = new ScanTimeoutTask(this);
    }


    final void notifyFound(BluetoothDevice device) {
        if (listener != null) {
            listener.onDeviceFound(device);
        }
        stopScan();
    }

    public void startScan(String address, long timeoutMillis, ScanResultListener listener) {
        this.targetAddress = address;
        this.listener = listener;
        // Cancels any earlier deadline so a restarted scan gets its full timeout.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, timeoutMillis);

        if (leScanner != null) {
            leScanner.destroy();
        }
        leScanner = new LeScanner(this.context, this);
        leScanner.start();
    }

    public void stopScan() {
        leScanner.destroy();
        handler.removeCallbacks(timeoutTask);
        listener = null;
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        if (device != null) {
            String address = device.getAddress();
            if (address != null && address.equals(targetAddress)) {
                notifyFound(device);
            }
        }
    }
}
