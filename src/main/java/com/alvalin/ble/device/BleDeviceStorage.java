/*
 * Persists the chosen device as just its address in a private shared-preferences file, and
 * rebuilds a BleDevice from that address through the default Bluetooth adapter.
 */
package com.alvalin.ble.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

public class BleDeviceStorage {

    public static void saveDevice(Context context, BleDevice device) {
        SharedPreferences preference =
                context.getSharedPreferences("device_storage", 0);
        // A null device clears the saved address; removal uses apply, which writes in the
        // background, while saving uses commit, which writes before returning.
        if (device == null) {
            preference.edit().remove("device_address").apply();
        } else {
            preference.edit().putString("device_address", device.getAddress()).commit();
        }
    }

    public static BleDevice loadDevice(Context context) {
        SharedPreferences preference = context.getSharedPreferences("device_storage", 0);
        String address = preference.getString("device_address", "");
        BleDevice bleDevice = null;
        // The empty string is the lookup default, so when nothing is saved this returns null.
        if (!address.isEmpty()) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            bleDevice = new BleDevice(device);
        }
        return bleDevice;
    }

}
