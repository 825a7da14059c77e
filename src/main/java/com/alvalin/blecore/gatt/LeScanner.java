/*
 * Runs a legacy adapter LE scan and reports found devices, on the handler created with the
 * scanner, to a weakly held listener. start marks the scan as requested, registers for adapter
 * state broadcasts and tries to begin. A scan begins only when coarse location is granted and the
 * adapter exists and is enabled. Results reach the scanner through a forwarder that posts to the
 * handler, and a restart task tied to the state receiver stops and restarts the scan. destroy
 * unregisters the receiver and stops scanning.
 */
package com.alvalin.blecore.gatt;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.alvalin.protocal.log.BleLog;

import java.lang.ref.WeakReference;

/**
 * @Description: Discovers Bluetooth Smart devices in the nearby area using BluetoothAdapter LE scanning.
 * 
 */
public class LeScanner {
    private final BluetoothAdapter adapter;
    final Handler handler;

    /**
     * Set by start and cleared by destroy; startScan does nothing unless it is true.
     */
    private boolean scanRequested;
    /**
     * True from the startLeScan call until stopScan; it also gates delivery of found devices.
     */
    private boolean scanning;

    private final Context context;

    /**
     * Held weakly so the scanner does not keep the listener alive; found devices are dropped once
     * the listener is collected.
     */
    private final WeakReference<GattScanCallback> listenerRef;

    private final BluetoothAdapter.LeScanCallback leScanCallback;
    private final BroadcastReceiver stateReceiver;

    public LeScanner(Context context, GattScanCallback listener) {
        // A Handler built without a Looper binds to the calling thread's looper, so the
        // constructor must run on a thread that has one.
        this.handler = new Handler();
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.scanRequested = false;
        this.scanning = false;
        this.context = context.getApplicationContext();
        this.listenerRef = new WeakReference<GattScanCallback>(listener);
        leScanCallback = new LeScanForwarder(this);
        stateReceiver = new ScanStateReceiver(this);
    }

    private boolean hasLocationPermission() {
        int test = ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION);
        return  PackageManager.PERMISSION_GRANTED == test;
    }

    @SuppressWarnings("deprecation")
    private void startScan() {
        // Returns quietly, with no error, when a scan is already running, permission is missing or
        // no scan was requested.
        if (scanning || !hasLocationPermission() || !scanRequested)
            return;

        // check so that Bluetooth is enabled
        if (adapter ==null || !adapter.isEnabled()) {
            return;
        }
        adapter.startLeScan(leScanCallback);
        scanning = true;
    }

    /**
     * Stopping first clears scanning, so the checks in startScan can pass again.
     */
    final void restartScan() {
        stopScan();
        startScan();
    }

    @SuppressWarnings("deprecation")
    private void stopScan() {
        // The adapter is told to stop only while it is still enabled; scanning is cleared either
        // way.
        if (scanning && adapter != null && adapter.isEnabled()) {
            adapter.stopLeScan(leScanCallback);
        }
        scanning = false;
    }

    public void destroy() {
        try {
            // Throws if the receiver was never registered, for example when start was never
            // called, which is why the call is wrapped in a catch.
            context.unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            BleLog.error("DeviceScanner, e = " + e.toString(), new Throwable());
            e.printStackTrace();
        }
        stopScan();
        scanRequested = false;
    }

    public void start() {
        scanRequested = true;
        IntentFilter stateFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(stateReceiver, stateFilter);
        startScan();
    }

    final void onDeviceFound(BluetoothDevice device) {
        GattScanCallback listener = listenerRef.get();
        // A result posted before a stop but run after it is dropped, because scanning is false by
        // then.
        if ((listener != null) && scanning) {
            listener.onDeviceFound(device);
        }
    }
}
