/*
 * Drives one GATT client through connect, discovery, setup requests and later requests, all
 * through a single queue. The connected, busy and ready flags track the link state. The queue,
 * busy and nextRequest are changed under this object's lock, because GATT callbacks and enqueue
 * callers can arrive on different threads. Each queued operation starts only after the previous
 * one's completion callback. A failed start moves straight on to the next request. The constructor
 * registers two receivers, so each manager must end with close.
 */
package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import app.ble.api.AppSettings;
import app.ble.store.UserStore;
import app.ble.util.QnLogger;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

/**
 * The GATT link to one device of a profile: connects (giving up after the settings' connect timeout),
 * discovers the services, checks that the profile's are there, runs the profile's first requests (the
 * notifications it needs), then the requests it makes, one at a time; tells the callbacks each step.
 */
public abstract class BleManager<E extends BleProfileCallback> {
    /**
     * The standard Client Characteristic Configuration descriptor, written to switch notifications
     * or indications on in the device.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final Context context;
    /**
     * Main-looper handler, so the connect timeout and the delayed discovery task run on the main
     * thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    BluetoothGatt bluetoothGatt;
    protected E callbacks;
    String deviceAddress;
    String deviceName;
    /**
     * Pending GATT operations. The Android stack runs one at a time, so each starts only when the
     * previous one completes.
     */
    private final Deque<Request> requests = new ArrayDeque<>();
    private final BroadcastReceiver bondStateReceiver = new BondStateReceiver(this);
    private final BroadcastReceiver pairingRequestReceiver = new PairingRequestReceiver(this);
    private final Runnable connectTimeout = new ConnectTimeoutTask(this);
    /**
     * Set once the link is up; enqueue refuses requests until then. Only disconnect clears it.
     */
    private boolean connected;
    /**
     * True while a request is in flight or the queue is being drained.
     */
    private boolean busy;
    /**
     * Latches after the first full drain, so onDeviceReady fires once per connection.
     */
    private boolean ready;

    public BleManager(Context context) {
        this.context = context;
        // These registrations stay until close, so a manager that is never closed keeps both
        // receivers.
        context.registerReceiver(bondStateReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        context.registerReceiver(pairingRequestReceiver, new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST));
    }

    public void setGattCallbacks(E callbacks) {
        this.callbacks = callbacks;
    }

    /** Whether the discovered services are the profile's. */
    protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

    /** The requests that make the device ready, run once its services are there. */
    protected abstract Deque<Request> initGatt(BluetoothGatt gatt);

    /** The device notified or indicated a value. */
    protected abstract void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    }

    /** The first requests have run. */
    protected void onDeviceReady() {
        callbacks.onReadyChanged(true);
    }

    public void connect(BluetoothDevice device) {
        deviceAddress = device.getAddress();
        deviceName = device.getName();
        // callbacks is used right away, so setGattCallbacks must come before connect.
        callbacks.onConnecting();
        AppSettings settings = UserStore.getInstance().getAppSettings();
        // The timeout is armed only when a positive value is stored. postDelayed takes it in
        // milliseconds.
        if (settings != null && settings.getConnectTimeout() > 0) {
            handler.postDelayed(connectTimeout, settings.getConnectTimeout());
        }
        // The new client replaces the field. GattCallback ignores events from any other client.
        bluetoothGatt = device.connectGatt(context, false, new GattCallback());
    }

    /** Ends the link; false when there was none. */
    public boolean disconnect() {
        // The pending timeout is removed even when there is no link.
        handler.removeCallbacks(connectTimeout);
        if (bluetoothGatt == null) {
            return false;
        }
        bluetoothGatt.disconnect();
        // close releases the client. Nulling the field makes later events from it fail the
        // identity check in GattCallback.
        bluetoothGatt.close();
        bluetoothGatt = null;
        // Resets the queue and flags so the next connect starts fresh and can report ready again.
        requests.clear();
        busy = false;
        ready = false;
        connected = false;
        callbacks.onDisconnected();
        return true;
    }

    /** Ends the link, and this manager: it hears no more bonding. */
    public void close() {
        if (bluetoothGatt != null) {
            disconnect();
        }
        // Unregistering a receiver that is not registered throws, so close is meant to be called
        // once.
        context.unregisterReceiver(bondStateReceiver);
        context.unregisterReceiver(pairingRequestReceiver);
    }

    /** Runs the request after those before it; false when the device isn't connected. */
    protected synchronized boolean enqueue(Request request) {
        // Refused before the link is up or when the request has no characteristic; nothing is
        // queued then.
        if (!connected || request.characteristic == null) {
            return false;
        }
        requests.add(request);
        // When busy, the request waits; the completion callback of the running operation reaches
        // it.
        if (!busy) {
            busy = true;
            nextRequest();
        }
        return true;
    }

    private synchronized void nextRequest() {
        Request request = requests.poll();
        // When the queue is empty, the busy flag ends the drain. For example, after setup runs two
        // requests, the third poll finds nothing, clears busy and reports ready once.
        if (request == null) {
            if (busy) {
                busy = false;
                onDeviceReadyOnce();
            }
            return;
        }
        BluetoothGattCharacteristic characteristic = request.characteristic;
        boolean started = false;
        // The operation is chosen through a lookup table indexed by the request type's ordinal: a
        // read, a write of the request's value, or a descriptor write.
        switch (RequestTypeSwitchMap.REQUEST_TYPE_INDEX[request.type.ordinal()]) {
            case 1:
                started = bluetoothGatt.readCharacteristic(characteristic);
                break;
            case 2:
                characteristic.setValue(request.value);
                started = bluetoothGatt.writeCharacteristic(characteristic);
                break;
            case 3:
            case 4:
                BluetoothGattDescriptor config = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                // A missing descriptor, or a refused local switch, leaves started false and skips
                // the request.
                if (config != null && bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
                    config.setValue(request.type == Request.Type.ENABLE_NOTIFICATIONS
                            ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    started = bluetoothGatt.writeDescriptor(config);
                }
                break;
            default:
                break;
        }
        // A request that did not start gets no completion callback. Moving on here keeps the queue
        // from stalling, and a run of failures recurses once per request.
        if (!started) {
            nextRequest();
        }
    }

    /**
     * Called only when a drain ends, and reports ready only the first time since the last
     * disconnect.
     */
    private void onDeviceReadyOnce() {
        if (!ready) {
            ready = true;
            onDeviceReady();
        }
    }

    /**
     * Readable names for bond states; any other value gives "UNKNOWN".
     */
    String bondStateToString(int state) {
        switch (state) {
            case BluetoothDevice.BOND_NONE:
                return "BOND_NONE";
            case BluetoothDevice.BOND_BONDING:
                return "BOND_BONDING";
            case BluetoothDevice.BOND_BONDED:
                return "BOND_BONDED";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Readable names for two pairing variants; any other value gives "UNKNOWN".
     */
    String pairingVariantToString(int variant) {
        switch (variant) {
            case BluetoothDevice.PAIRING_VARIANT_PIN:
                return "PAIRING_VARIANT_PIN";
            case BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION:
                return "PAIRING_VARIANT_PASSKEY_CONFIRMATION";
            default:
                return "UNKNOWN";
        }
    }

    /** One GATT operation on a characteristic. */
    public static final class Request {
        public enum Type {
            READ, WRITE, ENABLE_NOTIFICATIONS, ENABLE_INDICATIONS
        }

        /**
         * The private constructor leaves value null except for writes.
         */
        final Type type;
        final BluetoothGattCharacteristic characteristic;
        final byte[] value;

        private Request(Type type, BluetoothGattCharacteristic characteristic, byte[] value) {
            this.type = type;
            this.characteristic = characteristic;
            this.value = value;
        }

        public static Request newReadRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(Type.READ, characteristic, null);
        }

        public static Request newWriteRequest(BluetoothGattCharacteristic characteristic, byte[] value) {
            return new Request(Type.WRITE, characteristic, value);
        }

        public static Request newEnableNotificationsRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(Type.ENABLE_NOTIFICATIONS, characteristic, null);
        }
    }

    protected final class GattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Events from a client that was replaced or closed are ignored.
            if (gatt != bluetoothGatt) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                handler.removeCallbacks(connectTimeout);
                connected = true;
                callbacks.onConnected();
                // Android asks for a moment between the link coming up and the service discovery.
                handler.postDelayed(new ServiceDiscoveryTask(this, gatt), 600);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // An unexpected drop is reported as an error before cleanup. disconnect then sends
                // onDisconnected.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    callbacks.onError("the link was lost", status);
                }
                disconnect();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On a failed discovery only the error is reported; the link stays up.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                callbacks.onError("service discovery failed", status);
            } else if (!isRequiredServiceSupported(gatt)) {
                QnLogger.logToFile("BleManager", "device not supported: " + deviceAddress);
                callbacks.onError("the device is not supported", status);
                disconnect();
            } else {
                callbacks.onServicesDiscovered();
                // Holds the same lock as enqueue. Setting busy first makes concurrent enqueues
                // append behind the setup requests.
                synchronized (BleManager.this) {
                    requests.addAll(initGatt(gatt));
                    busy = true;
                    nextRequest();
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A failed read still advances the queue; only successful reads reach the subclass.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BleManager.this.onCharacteristicRead(gatt, characteristic);
            }
            nextRequest();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            nextRequest();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Fires for any successful descriptor write, notification or indication alike.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callbacks.onNotificationEnabled();
            }
            nextRequest();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications do not complete a queued operation, so the queue is not advanced here.
            onCharacteristicNotified(gatt, characteristic);
        }
    }
}
