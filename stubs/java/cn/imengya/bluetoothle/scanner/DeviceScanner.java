/*
 * Replacement for the BLE helper library cn.imengya.bluetoothle, which no registry serves: the members the
 * wristband SDK (com.garmetor.wristband) calls, on Android's Bluetooth LE scanner.
 */
package cn.imengya.bluetoothle.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.imengya.bluetoothle.BluetoothLeApp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Scans for Bluetooth LE devices for a period (setScanPeriods, 10 s unless set) and hands each device found to
 * its listeners, on the Handler given with the listener, or at once where none is given.
 */
public class DeviceScanner {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<ScannerListener, Handler> listeners = new LinkedHashMap<>();
    private final Runnable periodEnd = this::stop;
    private int scanPeriods = 10000;
    private BluetoothLeScanner scanner;

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            if (BluetoothLeApp.isDebugEnable()) {
                Log.d("DeviceScanner", "found " + result.getDevice().getAddress() + " rssi " + result.getRssi());
            }
            for (Map.Entry<ScannerListener, Handler> entry : new LinkedHashMap<>(listeners).entrySet()) {
                Runnable found = () -> entry.getKey().onScan(result.getDevice(), result.getRssi(), record);
                if (entry.getValue() == null) {
                    found.run();
                } else {
                    entry.getValue().post(found);
                }
            }
        }
    };

    public DeviceScanner(Context context) {
        this.context = context;
    }

    public void setScanPeriods(int scanPeriods) {
        this.scanPeriods = scanPeriods;
    }

    public void addScannerListener(ScannerListener listener, Handler handler) {
        listeners.put(listener, handler);
    }

    /** False when Bluetooth is off or a scan is already running. */
    public boolean start() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (scanner != null || adapter == null || !adapter.isEnabled()) {
            return false;
        }
        scanner = adapter.getBluetoothLeScanner();
        main.postDelayed(periodEnd, scanPeriods);
        scanner.startScan(callback);
        return true;
    }

    public void stop() {
        main.removeCallbacks(periodEnd);
        if (scanner != null) {
            scanner.stopScan(callback);
            scanner = null;
        }
    }
}
