/*
 * Binds the scale's GATT link. On service discovery it looks up the measurement, command, FFF3 and
 * battery characteristics, and it accepts the device only when measurement and command are both
 * present. Initialisation queues a single request, which enables notifications on the measurement
 * characteristic. After that the base class signals readiness, and each notification goes to the
 * callback unchanged. Writes and the battery read go through the base class's request queue and
 * return its answer, so they act on whichever characteristics discovery found.
 */
package com.dravanex.scale.measure.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileCallback;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

/**
 * The scale's GATT profile: service FFF0 with the measurement characteristic FFF1 (notify), the command
 * characteristic FFF2 (write) and, on some models, FFF3 for model and extra commands; the battery level
 * (180F/2A19) where the scale has it.
 */
public class ScaleBleManager extends BleManager<ScaleBleManager.Callback> {
    /**
     * These are the full 128-bit forms of the 16-bit UUIDs, built on the Bluetooth base UUID.
     */
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID MEASUREMENT = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID COMMAND = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID EXTRA_COMMAND = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /** What the scale's link tells the scale service beyond the profile's steps. */
    public interface Callback extends BleProfileCallback {
        void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

        void onDeviceReady();

        /** % */
        void onBatteryChanged(int battery);
    }

    /**
     * Set during discovery and read by the request methods; extraCommand and battery stay null on
     * scales that lack them.
     */
    private BluetoothGattCharacteristic measurement;
    private BluetoothGattCharacteristic command;
    private BluetoothGattCharacteristic extraCommand;
    private BluetoothGattCharacteristic battery;

    public ScaleBleManager(Context context) {
        super(context);
    }

    @Override
    protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(SERVICE);
        if (service != null) {
            measurement = service.getCharacteristic(MEASUREMENT);
            command = service.getCharacteristic(COMMAND);
            extraCommand = service.getCharacteristic(EXTRA_COMMAND);
        }
        BluetoothGattService batteryService = gatt.getService(BATTERY_SERVICE);
        battery = batteryService == null ? null : batteryService.getCharacteristic(BATTERY_LEVEL);
        // FFF3 and the battery level are optional, so their absence does not reject the device.
        return measurement != null && command != null;
    }

    @Override
    protected Deque<Request> initGatt(BluetoothGatt gatt) {
        Deque<Request> requests = new ArrayDeque<>();
        // Only measurement notifications are enabled here; the battery is not subscribed and is
        // read only when readBattery asks for it.
        requests.add(Request.newEnableNotificationsRequest(measurement));
        return requests;
    }

    @Override
    protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        callbacks.onCharacteristicChanged(characteristic);
    }

    @Override
    protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // The check compares by reference against the instance found at discovery, so only the
        // battery read reaches onBatteryChanged and other reads are ignored.
        if (characteristic == battery) {
            // The level is the value's first byte, widened from a signed byte to int.
            callbacks.onBatteryChanged(characteristic.getValue()[0]);
        }
    }

    @Override
    protected void onDeviceReady() {
        // The base class's readiness handling runs before the callback hears of it.
        super.onDeviceReady();
        callbacks.onDeviceReady();
    }

    /** Asks the scale for its battery level; false when it has none or isn't connected. */
    public boolean readBattery() {
        return enqueue(Request.newReadRequest(battery));
    }

    public boolean writeCommand(byte[] value) {
        return enqueue(Request.newWriteRequest(command, value));
    }

    /**
     * Writes the same FFF3 characteristic as writeExtraCommand; the two methods differ only in
     * name.
     */
    public boolean writeModelCommand(byte[] value) {
        return enqueue(Request.newWriteRequest(extraCommand, value));
    }

    public boolean writeExtraCommand(byte[] value) {
        return enqueue(Request.newWriteRequest(extraCommand, value));
    }
}
