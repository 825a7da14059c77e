package ble.sdk.core.impl.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the phone has Bluetooth LE, and the names of the bands it has connected, by address.
 */
public class BleUtils {
    private static final String DEVICES = "ble_device_info";

    public static boolean isBleSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static void saveDeviceInfo(Context context, String address, String name) {
        context.getSharedPreferences(DEVICES, Context.MODE_PRIVATE).edit().putString(address, name).apply();
    }

    public static String getDeviceInfo(Context context, String address, String defaultValue) {
        return context.getSharedPreferences(DEVICES, Context.MODE_PRIVATE).getString(address, defaultValue);
    }
}
