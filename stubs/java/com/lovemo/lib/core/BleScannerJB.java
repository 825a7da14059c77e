/*
 * Replacement for the lovemo scale SDK (com.lovemo), which no registry serves: the members this project
 * calls. MoSDK takes a client token from the lovemo cloud (a sign-in service, here a plain stand-in that
 * grants one to any client with an id and a secret) and reads the scale over Bluetooth (BleScannerJB).
 *
 * The scale (service FFB0) notifies frames on its characteristic FFB2: 00 and the mode when it waits for
 * someone to step on; 01 and the weight in g (three bytes, high first) while the weight settles; 02, the
 * weight, then in two bytes each (high first) body fat, BMI, bone, muscle and water in tenths (%, kg/m2, kg,
 * kg, %) and the basal metabolism in kcal, when it is done.
 */
package com.lovemo.lib.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.lovemo.android.api.WeightStateListener;
import com.lovemo.android.api.net.dto.DTOPersonalAnalyticsData;

import java.util.UUID;

/** One weighing: scans for the scale by its address (the LE scan of Android 4.3), connects and reads it. */
public class BleScannerJB {
    private static final UUID SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    private static final UUID DATA = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** What the scale measures: the weight alone, or with the body analysis. */
    public enum ScaleMode {
        WEIGHT, ANALYSIS
    }

    private final Context context;
    private final String mac;
    private final WeightStateListener listener;
    private BluetoothGatt gatt;

    public BleScannerJB(Context context, String mac, WeightStateListener listener) {
        this.context = context;
        this.mac = mac;
        this.listener = listener;
    }

    public void start() {
        adapter().startLeScan(scan);
    }

    public void stop() {
        adapter().stopLeScan(scan);
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    private BluetoothAdapter adapter() {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private final BluetoothAdapter.LeScanCallback scan = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (gatt == null && device.getAddress().equalsIgnoreCase(mac)) {
                adapter().stopLeScan(this);
                gatt = device.connectGatt(context, false, link);
            }
        }
    };

    private final BluetoothGattCallback link = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE);
            BluetoothGattCharacteristic data = service == null ? null : service.getCharacteristic(DATA);
            if (data != null && gatt.setCharacteristicNotification(data, true)) {
                BluetoothGattDescriptor config = data.getDescriptor(CONFIG);
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(config);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] frame = characteristic.getValue();
            switch (frame[0]) {
                case 0:
                    listener.onIdle(ScaleMode.values()[frame[1]]);
                    break;
                case 1:
                    listener.onWeighting(grams(frame) / 1000.0);
                    break;
                case 2:
                    listener.onWeightCompleted(0, new DTOPersonalAnalyticsData(grams(frame), tenths(frame, 4),
                            tenths(frame, 6), tenths(frame, 8), tenths(frame, 10), tenths(frame, 12),
                            (frame[14] & 0xFF) << 8 | frame[15] & 0xFF));
                    break;
                default:
                    break;
            }
        }
    };

    private static int grams(byte[] frame) {
        return (frame[1] & 0xFF) << 16 | (frame[2] & 0xFF) << 8 | frame[3] & 0xFF;
    }

    private static double tenths(byte[] frame, int at) {
        return ((frame[at] & 0xFF) << 8 | frame[at + 1] & 0xFF) / 10.0;
    }
}
