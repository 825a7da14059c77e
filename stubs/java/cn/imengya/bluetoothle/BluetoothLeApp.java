/*
 * Replacement for the BLE helper library cn.imengya.bluetoothle, which no registry serves: the members the
 * wristband SDK (com.garmetor.wristband) calls, on Android's Bluetooth LE scanner.
 */
package cn.imengya.bluetoothle;

import android.app.Application;

import cn.imengya.bluetoothle.scanner.DeviceScanner;

/** The library's process-wide state: its device scanner and its debug switch. */
public final class BluetoothLeApp {
    private static DeviceScanner deviceScanner;
    private static boolean debugEnable;

    private BluetoothLeApp() {
    }

    public static void init(Application application) {
        deviceScanner = new DeviceScanner(application);
    }

    public static DeviceScanner getDeviceScanner() {
        return deviceScanner;
    }

    /** When on, the scanner logs each device it finds. */
    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }
}
