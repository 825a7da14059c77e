/*
 * An Android bound service that holds one GATT connection to a device and turns that device's
 * characteristic values into listener calls or package-scoped broadcasts. Clients bind, call
 * initialize to get the adapter, then call connect with an address. GattCallback receives the
 * stack's events and calls back into handleCharacteristic, broadcastAction and the two queues
 * here. Characteristic writes and notification setup are serialized: this class issues the queue
 * head, and GattCallback's completion handlers remove it and issue the next item. GattCallback
 * creates both queues when the link reaches the connected state, so writes and queued
 * notifications must come after that event.
 */
package com.cynenix.micms.connection.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.cynenix.micms.callback.Marker;
import com.cynenix.micms.callback.UpdateListener;
import com.cynenix.micms.display.ByteUtils;
import com.cynenix.micms.frame.BeatDetector;
import com.cynenix.micms.uuid.BleUuids;
import com.cynenix.mirhythm.algthm.RTECG;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class BluetoothLeService extends Service implements Marker {
    static final String TAG = BluetoothLeService.class.getSimpleName();
    private BluetoothAdapter bluetoothAdapter;
    BluetoothGatt bluetoothGatt;
    private BluetoothManager bluetoothManager;
    private String deviceAddress;
    private final IBinder binder = new LeServiceBinder();
    private List<UpdateListener> listeners = new ArrayList();
    /**
     * Package-private so GattCallback can pop it. It stays null until the first connected-state
     * event.
     */
    Queue<BluetoothGattCharacteristic> notifyQueue = null;
    Queue<BluetoothGattCharacteristic> writeQueue = null;
    private final BluetoothGattCallback gattCallback = new GattCallback(this);
    /**
     * Pace flag from byte 6 of the latest ECG data notification, passed with every sample
     * dispatched from that packet.
     */
    private boolean sampleFlag;

    public class LeServiceBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * Returns null when there is no connection. Otherwise the result is all or nothing: the three
     * services are returned only if every one is found, and an empty list is returned if any is
     * missing.
     */
    public List<BluetoothGattService> getGattServices() {
        if (this.bluetoothGatt == null) {
            return null;
        }
        List<BluetoothGattService> res = new ArrayList();
        BluetoothGattService s1 = this.bluetoothGatt.getService(BleUuids.C_SERVICE_1);
        BluetoothGattService s2 = this.bluetoothGatt.getService(BleUuids.BATTERY_SERVICE_UUID);
        BluetoothGattService s3 = this.bluetoothGatt.getService(BleUuids.DEVICE_INFO_SERVICE_UUID);
        if (!(s1 == null || s2 == null || s3 == null)) {
            res.add(s1);
            res.add(s2);
            res.add(s3);
        }
        return res;
    }

    /**
     * The manager is looked up once and cached, but the adapter is read again on each call. A
     * false result leaves bluetoothAdapter null, which makes connect, read, write and disconnect
     * refuse to act.
     */
    public boolean initialize() {
        if (this.bluetoothManager == null) {
            this.bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (this.bluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        this.bluetoothAdapter = this.bluetoothManager.getAdapter();
        return this.bluetoothAdapter != null;
    }

    public void clearListeners() {
        if (this.listeners != null) {
            this.listeners.clear();
        }
    }

    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    /**
     * Releases the GATT object without disconnecting first. onDestroy takes the other path and
     * only requests a disconnect.
     */
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    /**
     * Routes a value by characteristic UUID. It is called both for notifications and for
     * successful reads, and values with unknown UUIDs are dropped.
     */
    final void handleCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        if (BleUuids.DATA_NOTIFY_CHAR_UUID.equals(characteristic.getUuid())) {
            List<Short> samples = BeatDetector.decodeSamples(data);

            boolean paceFlag;
            // Any nonzero byte at index 6 counts as a pace flag.
            if (data[6] != (byte) 0) {
                paceFlag = true;
            } else {
                paceFlag = false;
            }
            sampleFlag = paceFlag;

            // The second-to-last byte is read as unsigned, for example 0xF0 gives 240 rather than
            // -16, and is passed to listeners as formal.
            Short valueOf = Short.valueOf((short) (data[data.length - 2] & 255));
            dispatchSamples(samples, sampleFlag, valueOf.shortValue());
        } else if (BleUuids.COMMAND_RESPONSE_CHAR_UUID.equals(characteristic.getUuid())) {
            Intent i = new Intent("com.cynenix.bluenrg.ACTION_GATT_COMMAND_AVAILABLE");
            i.putExtra("ble_commands_response", data);
            i.setPackage(getPackageName());
            sendBroadcast(i);
        } else if (BleUuids.STEP_CHAR_UUID.equals(characteristic.getUuid())) {
            Intent i = new Intent("com.cynenix.bluenrg.ACTION_GATT_STEP_AVAILABLE");
            i.putExtra("ble_step_data", ByteUtils.convert(data));
            i.setPackage(getPackageName());
            sendBroadcast(i);
        } else if (BleUuids.BATTERY_LEVEL_CHAR_UUID.equals(characteristic.getUuid())) {
            Intent i = new Intent("com.cynenix.bluenrg.ACTION_GATT_BATTARY_LEVEL");
            // Only the first byte of the value is sent, as a byte extra.
            i.putExtra("devices_battery_level", data[0]);
            i.setPackage(getPackageName());
            sendBroadcast(i);
        } else if (BleUuids.MANUFACTURER_NAME_CHAR_UUID.equals(characteristic.getUuid()) || BleUuids.SERIAL_NUMBER_CHAR_UUID.equals(characteristic.getUuid()) || BleUuids.HARDWARE_REVISION_CHAR_UUID.equals(characteristic.getUuid()) || BleUuids.FIRMWARE_REVISION_CHAR_UUID.equals(characteristic.getUuid())) {
            // All four device-info characteristics share one action and one extra, so receivers
            // get the raw bytes but not which characteristic sent them.
            Intent i = new Intent("com.cynenix.bluenrg.ACTION_GATT_GET_INFO_SUCCESS");
            i.putExtra("device_info", data);
            i.setPackage(getPackageName());
            sendBroadcast(i);
        }
    }

    void broadcastAction(String action) {
        Intent i = new Intent(action);
        i.setPackage(getPackageName());
        sendBroadcast(i);
    }

    public void discoverServices() {
        if (this.bluetoothGatt != null) {
            this.bluetoothGatt.discoverServices();
        }
    }

    public void close() {
        if (this.bluetoothGatt == null) {
            return;
        }
        this.bluetoothGatt.close();
        this.bluetoothGatt = null;
    }

    /**
     * Any earlier GATT object is closed first, so at most one connection is held. A true result
     * only means the request was issued; the connection itself is reported later through the
     * connected broadcast from GattCallback.
     */
    public boolean connect(String address) {
        if (this.bluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        close();
        this.bluetoothGatt = device.connectGatt(this, false, this.gattCallback);

        this.deviceAddress = address;
        return true;
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (this.bluetoothAdapter == null || this.bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Type 1 is WRITE_TYPE_NO_RESPONSE.
        characteristic.setWriteType(1);
        this.writeQueue.add(characteristic);

        // This writes the queue head, which is the new item only when the queue was empty.
        // Otherwise it issues the pending head again, and onCharacteristicWrite moves on to the
        // following items.
        this.bluetoothGatt.writeCharacteristic(this.writeQueue.element());

        SystemClock.sleep(20);
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (this.bluetoothAdapter == null || this.bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
        } else {
            this.bluetoothGatt.readCharacteristic(characteristic);
        }
    }

    public void removeListener(UpdateListener listener) {
        if (this.listeners != null && this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    /**
     * The caller's queue replaces notifyQueue and must not be empty, because element() throws on
     * an empty queue. Only the head is set here. onDescriptorWrite works through the rest and
     * always enables them, whatever enable was.
     */
    public void setQueuedNotifications(Queue<BluetoothGattCharacteristic> characteristics, boolean enable) {
        if (this.bluetoothAdapter == null || this.bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        this.notifyQueue = characteristics;
        setCharacteristicNotify(this.notifyQueue.element(), enable);
    }

    public void setCharacteristicNotify(BluetoothGattCharacteristic characteristic, boolean enable) {
        // 16 is PROPERTY_NOTIFY. Notifications are switched on locally only when the
        // characteristic supports them, but the descriptor is written in every case.
        if ((characteristic.getProperties() & 16) > 0) {
            this.bluetoothGatt.setCharacteristicNotification(characteristic, enable);
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleUuids.CLIENT_CONFIG_DESCRIPTOR_UUID);
        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        // The completion of this write arrives in onDescriptorWrite, which moves notifyQueue
        // forward.
        this.bluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * A linear scan with equals keeps duplicate listeners out.
     */
    public void addListener(UpdateListener listener) {
        boolean contained = false;
        int i = 0;
        while (i < this.listeners.size()) {
            if (this.listeners.get(i).equals(listener)) {
                contained = true;
            }
            i++;
        }
        if (!contained) {
            this.listeners.add(listener);
        }
    }

    /**
     * Each sample is wrapped in a one-element array, filtered in place by RTECG.filter, then
     * diagnosed, with the result written to temp[0]. Samples are handled in arrival order, and
     * each one reaches every listener before the next sample is processed.
     */
    public void dispatchSamples(List<Short> sampls, boolean sFlag, short formal) {
        short[] temp = new short[1];
        Short s;
        short[] sa;
        for (int i = 0; i < sampls.size(); i++) {
            s = sampls.get(i);
            sa = new short[]{s};
            RTECG.filter(sa, 1);
            RTECG.diagnose(sa, sFlag, temp);

            for (int j = 0; j < this.listeners.size(); j++) {
                this.listeners.get(j).update(sa[0], formal, sFlag, temp[0]);
            }
        }
    }

    /**
     * Only requests the disconnect. The GATT object is closed when onConnectionStateChange later
     * reports the disconnected state.
     */
    public void disconnect() {
        if (this.bluetoothAdapter == null || this.bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
        } else {
            this.bluetoothGatt.disconnect();
        }
    }
}
