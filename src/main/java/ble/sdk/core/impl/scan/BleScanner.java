/*
 * Runs one LE scan at a time through a lazily created singleton. startScan stops any running scan,
 * stores the params and listener, clears the found addresses, reports SCANNING, arms a timeout on
 * the main looper and starts the platform scan. Each matching result is reported once per address,
 * and stopScan cancels the timeout, stops the platform scan and reports SCANS_COMPLETION.
 */
package ble.sdk.core.impl.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.android.mltcode.blecorelib.listener.WristScannerListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Scans for bands with Android's LE scanner, reporting each band once, and stops after the scan's time.
 */
public class BleScanner {
    private static BleScanner instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Addresses already reported in the current scan; it is cleared at each start, so a band found
     * in an earlier scan is reported again.
     */
    private final Set<String> found = new HashSet<>();
    private WristScannerListener listener;
    private ScannerParams params;

    public static synchronized BleScanner getInstance() {
        if (instance == null) {
            instance = new BleScanner();
        }
        return instance;
    }

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // The advertised name is preferred, with the device's own name as the fallback.
            String name = result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null
                    ? result.getScanRecord().getDeviceName() : result.getDevice().getName();
            String prefix = params.getNamePrefix();
            // With a prefix such as "AB", a band named "ABC" passes but a nameless one does not;
            // found.add returns false for a repeated address, so each band is reported only once.
            if (listener != null && (prefix == null || name != null && name.startsWith(prefix))
                    && found.add(result.getDevice().getAddress())) {
                listener.onScanSuccess(new BleDevice(result.getDevice()));
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            if (listener != null) {
                listener.onScanFailure("scan failed: " + errorCode);
            }
        }
    };

    private final Runnable timeout = this::stopScan;

    public void startScan(ScannerParams scannerParams, WristScannerListener scannerListener) {
        // Ends a scan in progress first, so its listener hears SCANS_COMPLETION before the new
        // scan begins.
        stopScan();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            scannerListener.onScanFailure("Bluetooth is off");
            return;
        }
        params = scannerParams;
        listener = scannerListener;
        found.clear();
        listener.onScannerStatus(WristScannerListener.ScannerStatus.SCANNING);
        handler.postDelayed(timeout, params.getTimeoutMillis());
        scanner.startScan(callback);
    }

    public void stopScan() {
        handler.removeCallbacks(timeout);
        // A null listener means no scan is running, so a second stopScan returns without reporting
        // completion again.
        if (listener == null) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(callback);
        }
        // The listener is cleared before it is called, so results arriving late are ignored and a
        // nested stopScan returns early.
        WristScannerListener stopped = listener;
        listener = null;
        stopped.onScannerStatus(WristScannerListener.ScannerStatus.SCANS_COMPLETION);
    }
}
