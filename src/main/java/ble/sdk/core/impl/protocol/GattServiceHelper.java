package ble.sdk.core.impl.protocol;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.android.mltcode.blecorelib.cmd.Command;

import ble.command.GattOperation;
import ble.connect.DeviceBase;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

/**
 * The band's GATT service after discovery: commands are written to WRITE_CHARACTERISTIC_UUID, the band answers
 * with notifications of NOTIFY_CHARACTERISTIC_UUID. Android runs one GATT operation at a time, so the operations
 * wait in a queue and the next starts when the running one is done.
 */
public class GattServiceHelper {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final DeviceBase device;
    private final Deque<GattOperation> operations = new ArrayDeque<>();
    private BluetoothGattCharacteristic notify;
    private GattOperation running;

    public GattServiceHelper(DeviceBase device) {
        this.device = device;
    }

    /** Finds the band's notify characteristic among the discovered services. */
    public void initialize() {
        BluetoothGatt gatt = device.getBluetoothGatt();
        BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE_UUID);
        notify = service == null ? null : service.getCharacteristic(NOTIFY_CHARACTERISTIC_UUID);
    }

    public synchronized void enqueue(GattOperation operation) {
        operations.addLast(operation);
        if (running == null) {
            next();
        }
    }

    public synchronized void enqueueFirst(GattOperation operation) {
        operations.addFirst(operation);
        if (running == null) {
            next();
        }
    }

    /** The operation that is running, or null. */
    public synchronized GattOperation current() {
        return running;
    }

    /** Ends the running operation and starts the next that can start. */
    public synchronized void next() {
        running = null;
        while (running == null && !operations.isEmpty()) {
            GattOperation operation = operations.pollFirst();
            running = operation;
            if (!operation.execute(this)) {
                running = null;
                operation.fail("the operation could not start");
            }
        }
    }

    /** Switches on the band's notifications: the local flag, then the descriptor that asks the band to send. */
    public boolean enableNotifications() {
        BluetoothGatt gatt = device.getBluetoothGatt();
        BluetoothGattDescriptor descriptor = notify == null ? null : notify.getDescriptor(CLIENT_CONFIG);
        if (gatt == null || descriptor == null || !gatt.setCharacteristicNotification(notify, true)) {
            return false;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    /** Starts writing or reading the characteristic that the command names. */
    public boolean send(Command command) {
        BluetoothGatt gatt = device.getBluetoothGatt();
        BluetoothGattService service = gatt == null ? null : gatt.getService(command.serviceUuid);
        BluetoothGattCharacteristic characteristic = service == null ? null
                : service.getCharacteristic(command.characteristicUuid);
        if (characteristic == null) {
            return false;
        }
        if (command.type == Command.CommandType.READ) {
            return gatt.readCharacteristic(characteristic);
        }
        characteristic.setValue(command.data);
        return gatt.writeCharacteristic(characteristic);
    }
}
