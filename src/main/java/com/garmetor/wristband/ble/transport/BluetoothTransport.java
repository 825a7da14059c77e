/*
 * Keeps one GATT link to the band and runs every step of it on the main looper. Each GATT event is
 * posted there, checked against the current gatt, and passed to stateChanged, servicesDiscovered,
 * setupNext or written. The link becomes ready only after discovery and both descriptor writes
 * have finished in order. Before that, a drop counts as a failed attempt for retry; after it, a
 * drop counts as a lost link for onToggle. Outgoing bytes wait in two parallel queues, and
 * writeNext sends the head only once the previous write has completed.
 */
package com.garmetor.wristband.ble.transport;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.imengya.bluetoothle.connector.TryTimeStrategy;

import java.util.ArrayDeque;
import java.util.UUID;

/**
 * The band's Bluetooth LE link. The band has one service with two characteristics that the phone writes and
 * that notify: COMMAND carries the protocol's frames, DATA raw bytes (record sync and real-time streams).
 * Connecting opens GATT, finds the service and switches both notifications on; then the link is ready. A failed
 * attempt is tried again as the TryTimeStrategy says (not at all without one); a ready link that is lost is
 * opened again while auto-reconnect is on. Writes go out one at a time, in order. The GATT work runs on the main
 * looper.
 */
public class BluetoothTransport {
    public static final UUID SERVICE = UUID.fromString("0000fe10-0000-1000-8000-00805f9b34fb");
    public static final UUID COMMAND = UUID.fromString("0000fe11-0000-1000-8000-00805f9b34fb");
    public static final UUID DATA = UUID.fromString("0000fe12-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final TransportCallback callback;
    /**
     * Every state change runs on this main-looper handler, so the fields below, apart from device
     * and ready, are touched by one thread only.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Notification config descriptors still to write; one goes out per onDescriptorWrite.
     */
    private final ArrayDeque<BluetoothGattDescriptor> setup = new ArrayDeque<>();
    /**
     * Parallel to writeIsFrame: each write's bytes sit at the same position as its channel flag,
     * and the head is the write in flight while writing is true.
     */
    private final ArrayDeque<byte[]> writes = new ArrayDeque<>();
    private final ArrayDeque<Boolean> writeIsFrame = new ArrayDeque<>();
    private TryTimeStrategy tryTimeStrategy;
    /**
     * volatile because getDeviceAddress, getConnectedDevice, isConnected and enqueue read device
     * and ready from the caller's thread.
     */
    private volatile BluetoothDevice device;
    private volatile boolean ready;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic command;
    private BluetoothGattCharacteristic data;
    private boolean autoReconnect;
    private boolean closing;
    private boolean writing;
    /**
     * Failed attempts since connect() or the last ready link; the first failure passes 1 to the
     * TryTimeStrategy.
     */
    private int tries;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> stateChanged(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> servicesDiscovered(g));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> setupNext(g));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> {
                // Completions from a released or replaced GATT are dropped so they cannot pop a
                // newer write off the queue.
                if (g == gatt) {
                    written(status == BluetoothGatt.GATT_SUCCESS);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Copied before posting so the task gets this notification's bytes even if the
            // characteristic's value is replaced meanwhile.
            byte[] value = characteristic.getValue().clone();
            handler.post(() -> {
                if (g != gatt) {
                    return;
                }
                if (COMMAND.equals(characteristic.getUuid())) {
                    callback.onPacketReceived(value);
                } else {
                    callback.onRawDataReceived(value);
                }
            });
        }
    };

    public BluetoothTransport(Context context, TransportCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setTryTimeStrategy(TryTimeStrategy tryTimeStrategy) {
        this.tryTimeStrategy = tryTimeStrategy;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public void connect(BluetoothDevice target) {
        handler.post(() -> {
            // Closes any earlier GATT and empties the queues first, so late events from the old
            // link fail the g == gatt checks.
            release();
            device = target;
            tries = 0;
            open();
        });
    }

    public void disconnect() {
        handler.post(() -> {
            // Marks the coming drop as the user's, so stateChanged reports fromUser and neither
            // reconnects nor retries; a pending delayed retry also sees it and stays idle.
            closing = true;
            if (gatt != null) {
                gatt.disconnect();
            }
        });
    }

    public boolean isConnected() {
        return ready;
    }

    public String getDeviceAddress() {
        BluetoothDevice current = device;
        return current == null ? null : current.getAddress();
    }

    public BluetoothDevice getConnectedDevice() {
        return ready ? device : null;
    }

    /** Queues a frame for the command channel; false when the link isn't ready. */
    public boolean send(byte[] frame) {
        return enqueue(frame, true);
    }

    /** Queues bytes for the data channel; false when the link isn't ready. */
    public boolean sendRaw(byte[] bytes) {
        return enqueue(bytes, false);
    }

    private boolean enqueue(byte[] value, boolean frame) {
        // Checks ready on the caller's thread; true means only that the bytes were queued, not
        // that they were written.
        if (!ready || value == null) {
            return false;
        }
        handler.post(() -> {
            writes.add(value);
            writeIsFrame.add(frame);
            writeNext();
        });
        return true;
    }

    private void open() {
        closing = false;
        // autoConnect is false, so this is a direct attempt; retries and reconnects are driven by
        // this class.
        gatt = device.connectGatt(context, false, gattCallback);
    }

    private void release() {
        ready = false;
        writing = false;
        writes.clear();
        writeIsFrame.clear();
        setup.clear();
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    private void stateChanged(BluetoothGatt g, int status, int newState) {
        if (g != gatt) {
            return;
        }
        // Anything other than a successful connect is either a drop or a failed attempt.
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            callback.onMessage("connected, discovering services");
            g.discoverServices();
            return;
        }
        // Read before release() clears ready.
        boolean wasReady = ready;
        boolean fromUser = closing;
        release();
        // Example: a ready link lost with auto-reconnect on gives onToggle(false, false) and then
        // open(); a drop before readiness goes to retry instead.
        if (wasReady || fromUser) {
            callback.onToggle(false, fromUser);
            if (!fromUser && autoReconnect) {
                open();
            }
        } else {
            retry(status);
        }
    }

    private void retry(int status) {
        // The strategy maps the attempt number to a delay in milliseconds; a negative delay, or no
        // strategy at all, ends the attempts and reports the last status through onStateChanged.
        long delay = tryTimeStrategy == null ? -1 : tryTimeStrategy.getTryTime(++tries);
        if (delay < 0) {
            callback.onStateChanged(status);
        } else {
            handler.postDelayed(() -> {
                // Skipped when connect() opened a new GATT or disconnect() was called during the
                // delay.
                if (gatt == null && !closing) {
                    open();
                }
            }, delay);
        }
    }

    private void servicesDiscovered(BluetoothGatt g) {
        if (g != gatt) {
            return;
        }
        BluetoothGattService service = g.getService(SERVICE);
        command = service == null ? null : service.getCharacteristic(COMMAND);
        data = service == null ? null : service.getCharacteristic(DATA);
        // A band without the service or either characteristic counts as a failed attempt and is
        // retried like a failed connect.
        if (command == null || data == null) {
            callback.onMessage("no wristband service");
            release();
            retry(BluetoothGatt.GATT_FAILURE);
            return;
        }
        // Notifications are switched on locally for both characteristics, then their config
        // descriptors are queued so they are written one at a time.
        for (BluetoothGattCharacteristic characteristic : new BluetoothGattCharacteristic[]{command, data}) {
            g.setCharacteristicNotification(characteristic, true);
            setup.add(characteristic.getDescriptor(NOTIFY_CONFIG));
        }
        setupNext(g);
    }

    private void setupNext(BluetoothGatt g) {
        // Once ready, stray descriptor callbacks do nothing.
        if (g != gatt || ready) {
            return;
        }
        BluetoothGattDescriptor next = setup.poll();
        if (next != null) {
            next.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            g.writeDescriptor(next);
            return;
        }
        // All descriptors are written: the link is ready, the attempt count resets, and
        // onDisconnected tells the protocol layer it can start.
        ready = true;
        tries = 0;
        callback.onDisconnected();
    }

    private void writeNext() {
        if (writing || !ready || writes.isEmpty()) {
            return;
        }
        // The head's flag picks the channel: command for send(), data for sendRaw().
        BluetoothGattCharacteristic target = writeIsFrame.peek() ? command : data;
        target.setValue(writes.peek());
        writing = true;
        // A write the stack refuses completes at once as failed, so the queue moves on.
        if (!gatt.writeCharacteristic(target)) {
            written(false);
        }
    }

    private void written(boolean success) {
        writing = false;
        byte[] value = writes.poll();
        // Only command-channel writes are reported; raw data writes finish silently.
        if (writeIsFrame.poll()) {
            callback.onPacketSent(success, value);
        }
        writeNext();
    }
}
