/*
 * Holds one GATT link at a time. Reads, writes and descriptor writes are queued as Operation
 * lambdas. The next() method starts them one by one and waits, through the busy flag, until the
 * GATT callback calls operationDone. The connect and close methods reset the link and drop
 * whatever is still queued. Every method that touches the queue or the gatt field is synchronized,
 * so callers on different threads share the queue safely.
 */
package cn.jalvovio.core.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.ArrayDeque;
import java.util.UUID;

/**
 * The phone's side of one BLE link: the adapter, the GATT connection, and its operations by UUID. Android
 * runs one GATT operation at a time, so they queue here and each starts when the one before completes.
 */
public class MMBluetooth {
    /** The Client Characteristic Configuration descriptor that switches notifications on. */
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * The application context, so holding it does not keep a caller's Activity alive.
     */
    private final Context context;
    private final ArrayDeque<Operation> operations = new ArrayDeque<>();
    /**
     * True from the moment an operation starts until operationDone reports its completion; while
     * it is true, nothing else starts.
     */
    private boolean busy;
    /**
     * Null when there is no link. While it is null, queued operations wait; connect does not start
     * them, but the next enqueue or operationDone call does.
     */
    private BluetoothGatt gatt;

    private interface Operation {
        /** Starts the operation; false when it could not start, so no completion will come. */
        boolean start(BluetoothGatt gatt);
    }

    public MMBluetooth(Context context) {
        this.context = context.getApplicationContext();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public synchronized void connect(String mac, BluetoothGattCallback callback) {
        // Closing first drops any earlier link and its pending operations. autoConnect is false,
        // so Android tries a direct connection.
        close();
        gatt = getBluetoothAdapter().getRemoteDevice(mac).connectGatt(context, false, callback);
    }

    public synchronized void close() {
        operations.clear();
        busy = false;
        // The field is cleared before disconnecting, so nothing queued afterwards starts on the
        // closing link.
        BluetoothGatt closing = gatt;
        gatt = null;
        if (closing != null) {
            closing.disconnect();
            closing.close();
        }
    }

    /** Called from the GATT callback when a read or write has completed. */
    public synchronized void operationDone() {
        // Has to be called once for each started operation; without it, busy stays true and the
        // queue stalls.
        busy = false;
        next();
    }

    public void enableNotification(String service, String characteristic, String descriptor) {
        enqueue(g -> {
            BluetoothGattCharacteristic c = characteristic(g, service, characteristic);
            BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(UUID.fromString(descriptor));
            if (c == null) {
                return false;
            }
            // Notifications are switched on locally even when the descriptor is missing. In that
            // case false is returned, because without a descriptor write no completion will come.
            g.setCharacteristicNotification(c, true);
            if (d == null) {
                return false;
            }
            d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            return g.writeDescriptor(d);
        });
    }

    public void read(String service, String characteristic) {
        enqueue(g -> {
            BluetoothGattCharacteristic c = characteristic(g, service, characteristic);
            return c != null && g.readCharacteristic(c);
        });
    }

    public void write(String service, String characteristic, byte[] value) {
        enqueue(g -> {
            BluetoothGattCharacteristic c = characteristic(g, service, characteristic);
            if (c == null) {
                return false;
            }
            c.setValue(value);
            return g.writeCharacteristic(c);
        });
    }

    public void readDescriptor(String service, String characteristic, String descriptor) {
        enqueue(g -> {
            BluetoothGattCharacteristic c = characteristic(g, service, characteristic);
            BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(UUID.fromString(descriptor));
            return d != null && g.readDescriptor(d);
        });
    }

    public void writeDescriptor(String service, String characteristic, String descriptor, byte[] value) {
        enqueue(g -> {
            BluetoothGattCharacteristic c = characteristic(g, service, characteristic);
            BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(UUID.fromString(descriptor));
            if (d == null) {
                return false;
            }
            d.setValue(value);
            return g.writeDescriptor(d);
        });
    }

    /**
     * Returns null when the device lacks the service or the characteristic, and each operation
     * then reports that it could not start.
     */
    private static BluetoothGattCharacteristic characteristic(BluetoothGatt gatt, String service, String characteristic) {
        BluetoothGattService s = gatt.getService(UUID.fromString(service));
        return s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
    }

    private synchronized void enqueue(Operation operation) {
        operations.add(operation);
        // May start the operation at once, on the caller's thread.
        next();
    }

    private synchronized void next() {
        while (!busy && gatt != null && !operations.isEmpty()) {
            busy = true;
            // An operation that cannot start is dropped, not retried, and the loop tries the next
            // one. For example, with the queue [a read of a missing characteristic, a write], the
            // read returns false and is discarded; the write starts, and busy stays true until
            // operationDone.
            if (!operations.poll().start(gatt)) {
                busy = false;
            }
        }
    }
}
