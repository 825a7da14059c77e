/*
 * Owns at most one BluetoothGatt for the meter and reports each GATT event as an app-local
 * broadcast. A connect first closes any earlier client. Once the link comes up, service discovery
 * starts on its own. Read and notify requests go to the current client and do nothing when there
 * is none. Results come back only through the broadcasts, never as return values.
 */
package com.dorvinix.open;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;
import java.util.UUID;

/**
 * The glucose meter's GATT link, run as a bound service. It tells GlucoseMeterDevice what happens through
 * broadcasts: connected, disconnected, services discovered, and each value read or notified, as upper-case
 * hex without separators in EXTRA_DATA.
 */
public class BluetoothLeService extends Service {
    /**
     * The receiver dispatches on these action strings, so they must match its checks exactly.
     */
    static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
    /**
     * The standard Client Characteristic Configuration descriptor (0x2902), which a peer writes to
     * switch notifications on or off.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Local binding only: the binder gives callers this service object directly.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Holds the current client, or null; only close clears it, and disconnect keeps it.
     */
    private BluetoothGatt bluetoothGatt;

    class LocalBinder extends Binder {
        BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED, null);
                // Discovery starts as soon as the link is up, so no caller has to request it.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery sends no broadcast, so listeners see only the earlier connected
            // broadcast.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A failed read sends nothing; a successful read and a notification produce the same
            // kind of broadcast.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_DATA_AVAILABLE, characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Older callback signature: the value is taken from the characteristic.
            broadcast(ACTION_DATA_AVAILABLE, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Newer callback signature: the value arrives as a parameter, and it becomes the same
            // broadcast.
            broadcast(ACTION_DATA_AVAILABLE, value);
        }
    };

    private void broadcast(String action, byte[] value) {
        // setPackage keeps the broadcast inside this app.
        Intent intent = new Intent(action).setPackage(getPackageName());
        // Connect, disconnect and discovery broadcasts carry no value, so they have no EXTRA_DATA.
        if (value != null) {
            StringBuilder hex = new StringBuilder();
            for (byte b : value) {
                // Two upper-case digits per byte, negative bytes included: {0x0A, (byte) 0xFF}
                // gives "0AFF".
                hex.append(String.format("%02X", b));
            }
            intent.putExtra(EXTRA_DATA, hex.toString());
        }
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Connects to the device at address; false when the address is not a Bluetooth address. */
    boolean connect(String address) {
        // A device with no Bluetooth gives a null adapter, and the connect is refused.
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        // Any earlier client is released first, so only one connection is held at a time.
        close();
        // autoConnect false asks for a direct connection attempt instead of waiting in the
        // background.
        bluetoothGatt = adapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        return true;
    }

    void disconnect() {
        if (bluetoothGatt != null) {
            // Drops the link but keeps the client; close must still be called to release it.
            bluetoothGatt.disconnect();
        }
    }

    void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt != null) {
            // The value arrives later through onCharacteristicRead as an ACTION_DATA_AVAILABLE
            // broadcast.
            bluetoothGatt.readCharacteristic(characteristic);
        }
    }

    /** Switches the characteristic's notifications on or off, on the phone and in the device. */
    void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothGatt == null) {
            return;
        }
        // Turns on local delivery of changes first; the device sends nothing until the descriptor
        // below is written.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            // If the characteristic has no configuration descriptor, only the local switch
            // changes.
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    List<BluetoothGattService> getSupportedGattServices() {
        // Null when no client exists; otherwise the list from the last discovery.
        return bluetoothGatt == null ? null : bluetoothGatt.getServices();
    }
}
