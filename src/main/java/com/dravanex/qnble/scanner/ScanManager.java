/*
 * Shared scanner whose scanner field doubles as its running flag: non-null means a scan is on.
 * startScan always ends any running scan first. The seen set is cleared per scan and drives
 * reporting once per device. The timeout runnable ends a scan through the same stopScan path a
 * caller uses. All broadcasts go through the application context stored at the latest start.
 */
package com.dravanex.qnble.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ble.api.AppSettings;
import app.ble.api.BleDevice;
import app.ble.store.UserStore;
import app.ble.util.BleUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Scans for the SDK's scales (BleUtils.isQnDevice) and tells the app by local broadcasts: action_start_scan,
 * action_device_appear (extra_device, a BleDevice), action_scan_fail (extra_scan_fail_code), action_stop_scan.
 * A scan ends after the settings' duration (if any) or when stopped; a scale is reported once a scan unless
 * the settings allow duplicates. The scale advertises its maker's data (id FFFF or 01A8) as its category,
 * its algorithm and its model (two bytes).
 */
public class ScanManager {
    private static final ScanManager INSTANCE = new ScanManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> seen = new HashSet<>();
    /**
     * The timeout takes the normal stop path, so it also sends action_stop_scan.
     */
    private final Runnable timeout = this::stopScan;
    private ScanSettings scanConfig;
    private Context context;
    private BluetoothLeScanner scanner;

    public static ScanManager getInstance() {
        return INSTANCE;
    }

    /**
     * A config set here replaces ScanConfigManager's settings for later scans until it is set to
     * null.
     */
    public synchronized void setScanConfig(ScanSettings scanConfig) {
        this.scanConfig = scanConfig;
    }

    public synchronized void startScan(Context context) {
        // Ends any running scan first, so repeated starts never run two callbacks.
        stopScan();
        // Stored before any send below. The application context keeps the shared instance from
        // holding a shorter-lived one.
        this.context = context.getApplicationContext();
        BluetoothAdapter adapter = BleUtils.getBluetoothAdapter(context);
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            // No adapter, or no LE scanner (as when Bluetooth is off), is reported as an
            // internal-error scan failure.
            send(new Intent("action_scan_fail").putExtra("extra_scan_fail_code", ScanCallback.SCAN_FAILED_INTERNAL_ERROR));
            return;
        }
        seen.clear();
        send(new Intent("action_start_scan"));
        // A null filter list scans for all devices; the isQnDevice check in the callback does the
        // filtering.
        scanner.startScan(null, scanConfig != null ? scanConfig : ScanConfigManager.getInstance().getScanConfig(), callback);
        AppSettings settings = UserStore.getInstance().getAppSettings();
        // Only a positive stored duration, in milliseconds, ends the scan by itself.
        if (settings != null && settings.getDuration() > 0) {
            handler.postDelayed(timeout, settings.getDuration());
        }
    }

    public synchronized void stopScan() {
        handler.removeCallbacks(timeout);
        if (scanner != null) {
            scanner.stopScan(callback);
            scanner = null;
            send(new Intent("action_stop_scan"));
        }
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            synchronized (ScanManager.this) {
                // Results that arrive after a stop or failure are dropped, as are those without a
                // scan record or not passing isQnDevice.
                if (scanner == null || result.getScanRecord() == null || !BleUtils.isQnDevice(result)) {
                    return;
                }
                AppSettings settings = UserStore.getInstance().getAppSettings();
                String mac = result.getDevice().getAddress();
                // The MAC is recorded either way. A repeat is dropped unless the settings allow
                // duplicates, and with no settings it is always dropped.
                if (!seen.add(mac) && (settings == null || !settings.isDuplicatesAllowed())) {
                    return;
                }
                SparseArray<byte[]> makers = result.getScanRecord().getManufacturerSpecificData();
                // Only the first manufacturer entry is read; with none, the empty array leads to
                // the short-data branch.
                byte[] data = makers.size() > 0 ? makers.valueAt(0) : new byte[0];
                // Fewer than four bytes gives an empty model and zeros. Otherwise bytes 0 and 1
                // become unsigned ints and bytes 2 and 3 become the hex model, so {0x02, 0x05,
                // 0x12, (byte) 0xAB} gives 2, 5 and "12AB".
                BleDevice device = data.length < 4 ? new BleDevice(mac, result.getScanRecord().getDeviceName(), "", 0, 0)
                        : new BleDevice(mac, result.getScanRecord().getDeviceName(), String.format("%02X%02X", data[2], data[3]),
                        data[0] & 0xFF, data[1] & 0xFF);
                send(new Intent("action_device_appear").putExtra("extra_device", device));
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            synchronized (ScanManager.this) {
                // The system has already ended the scan. Clearing the field stops later results
                // and keeps stopScan from stopping it again or sending action_stop_scan.
                scanner = null;
                handler.removeCallbacks(timeout);
                send(new Intent("action_scan_fail").putExtra("extra_scan_fail_code", errorCode));
            }
        }
    };
}
