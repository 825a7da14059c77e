package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvalin.ble.util.ResultCallback;
import com.alvalin.protocal.log.BleLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * One GATT connection to a device. It connects, discovers the services, and runs the reads, writes,
 * notification switches and the MTU request one at a time, in the order they were asked for. The platform's
 * GATT callbacks arrive through GattEventCallback on the handler; the outcome goes to the GattCallback.
 */
public class GattConfig {
    private static final String TAG = "GattConnection";
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** The MTU asked for once the services are known, room for the protocol's larger messages. */
    private static final int MTU = 512;
    /** Disconnect reasons of an unplanned disconnect: the link was lost, or it never came up. */
    private static final int LINK_LOST = 1;
    private static final int CONNECT_FAILED = 2;

    /** Off on phones whose GATT auto-connect misbehaves (SmartBleManager.init). */
    public static boolean autoConnect = true;
    /** Asks for the larger MTU once the services are found. */
    static boolean postConnectSetupEnabled = true;

    final Handler handler = new Handler(Looper.getMainLooper());
    final GattCallback listener;
    private final Context context;
    private final BluetoothDevice device;
    private GattConnectionAttemptListener attemptListener;
    private boolean useAutoConnect;
    private BluetoothGatt gatt;
    private boolean connected;
    /** The reason given to disconnect, or -1 while no disconnect was asked for. */
    private int disconnectReason = -1;
    private final LinkedList<GattCommand> commands = new LinkedList<>();
    private GattCommand current;

    GattConfig(Context context, BluetoothDevice device, GattCallback listener) {
        this.context = context;
        this.device = device;
        this.listener = listener;
    }

    void setConnectionAttemptListener(GattConnectionAttemptListener listener) {
        attemptListener = listener;
    }

    void setAutoConnect(boolean autoConnect) {
        useAutoConnect = autoConnect;
    }

    void connect() {
        handler.postDelayed(new DelayedConnectTask(this), 200);
    }

    final void connectGatt() {
        if (attemptListener != null) {
            attemptListener.onConnectionAttempt(GattConnectionAttempt.CONNECT);
        }
        gatt = device.connectGatt(context, useAutoConnect && autoConnect, new GattEventCallback(this));
    }

    /** Ends the link; the disconnect is reported with this reason. */
    void disconnect(int reason) {
        disconnectReason = reason;
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    final void closeGatt() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /** Drops the phone's cache of the device's services (a hidden platform call), so the next link finds them anew. */
    final void refreshGatt() {
        try {
            if (gatt != null) {
                gatt.getClass().getMethod("refresh").invoke(gatt);
            }
        } catch (Exception e) {
            BleLog.warn(TAG, "refresh failed: " + e);
        }
    }

    /** The link changed: the command running and those waiting fail. */
    final void clearState() {
        List<GattCommand> dropped = new ArrayList<>(commands);
        if (current != null) {
            dropped.add(0, current);
        }
        commands.clear();
        current = null;
        for (GattCommand command : dropped) {
            command.fail(new IOException("Connection state changed"));
        }
    }

    final void runPostConnectSetup() {
        enqueue(new Request("mtu", null) {
            @Override
            boolean start(BluetoothGatt gatt) {
                return gatt.requestMtu(MTU);
            }
        });
    }

    public boolean hasService(UUID uuid) {
        return gatt != null && gatt.getService(uuid) != null;
    }

    void readCharacteristic(UUID service, UUID uuid, ReadCallback callback, String name) {
        BluetoothGattCharacteristic characteristic = find(service, uuid);
        if (characteristic == null) {
            callback.onError(new IOException("No characteristic " + uuid));
        } else {
            enqueue(new ReadCharacteristicCommand(characteristic, callback, name));
        }
    }

    void writeCharacteristic(UUID service, UUID uuid, final byte[] value, ResultCallback<Void> callback, String name) {
        final BluetoothGattCharacteristic characteristic = find(service, uuid);
        if (characteristic == null) {
            callback.onError(new IOException("No characteristic " + uuid));
            return;
        }
        enqueue(new Request(name, callback) {
            @Override
            boolean start(BluetoothGatt gatt) {
                characteristic.setValue(value);
                return gatt.writeCharacteristic(characteristic);
            }
        });
    }

    void setNotification(UUID service, UUID uuid, ResultCallback<Void> callback) {
        BluetoothGattCharacteristic characteristic = find(service, uuid);
        final BluetoothGattDescriptor descriptor = characteristic == null ? null
                : characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            if (callback != null) {
                callback.onError(new IOException("No notifications on " + uuid));
            }
            return;
        }
        enqueue(new Request("notify", callback) {
            @Override
            boolean start(BluetoothGatt gatt) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                return gatt.setCharacteristicNotification(descriptor.getCharacteristic(), true)
                        && gatt.writeDescriptor(descriptor);
            }
        });
    }

    final byte[] getCharacteristicValue(BluetoothGattCharacteristic characteristic) {
        return characteristic == null ? null : characteristic.getValue();
    }

    final void onConnectionStateChanged(int newState, int status) {
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            connected = true;
            if (attemptListener != null) {
                attemptListener.onConnectionAttempt(GattConnectionAttempt.DISCOVER_SERVICES);
            }
            enqueue(new ServiceDiscoveryCallback(new ConnectCallback(this)));
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            int reason = disconnectReason >= 0 ? disconnectReason : connected ? LINK_LOST : CONNECT_FAILED;
            connected = false;
            disconnectReason = -1;
            listener.onDisconnected(reason);
        }
    }

    /** The disconnect is final: the cache is dropped and the GATT client closed. */
    final void onDisconnected() {
        handler.post(new GattRefreshTask(this));
        handler.post(new GattCloseTask(this));
    }

    final void onServicesDiscovered(int status) {
        finish(status, null);
    }

    final void onCharacteristicChanged(UUID service, UUID characteristic, byte[] value) {
        listener.onCharacteristicChanged(service, characteristic, value);
    }

    final void onCharacteristicRead(byte[] value, int status) {
        finish(status, value);
    }

    final void onCharacteristicWrite(int status) {
        finish(status, null);
    }

    final void onDescriptorWrite(int status) {
        finish(status, null);
    }

    final void onMtuChanged(int mtu, int status) {
        listener.onStatusChanged(mtu, status);
        finish(status, null);
    }

    private BluetoothGattCharacteristic find(UUID service, UUID uuid) {
        BluetoothGattService gattService = gatt == null ? null : gatt.getService(service);
        return gattService == null ? null : gattService.getCharacteristic(uuid);
    }

    private void enqueue(GattCommand command) {
        commands.add(command);
        handler.post(this::executeNext);
    }

    /** Runs on the handler after the events already posted, so a device's answer is in place before the next read. */
    private void executeNext() {
        if (current == null && gatt != null && !commands.isEmpty()) {
            current = commands.poll();
            current.onStart();
            current.execute(gatt);
        }
    }

    /** The answer to the running command: it completes or fails, and the next one starts. */
    private void finish(int status, byte[] value) {
        GattCommand command = current;
        current = null;
        if (command != null) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                command.handleResponse(value);
                command.onComplete();
            } else {
                command.fail(new IOException(command.name + " failed, GATT status " + status));
            }
        }
        handler.post(this::executeNext);
    }

    /** A write, a notification switch or the MTU request: done or failed, with no value to hand on. */
    private abstract class Request extends GattCommand {
        private final ResultCallback<Void> callback;

        Request(String name, ResultCallback<Void> callback) {
            super(name);
            this.callback = callback;
        }

        /** Starts the operation; false when the platform refuses it. */
        abstract boolean start(BluetoothGatt gatt);

        @Override
        public void execute(BluetoothGatt gatt) {
            if (!start(gatt)) {
                finish(BluetoothGatt.GATT_FAILURE, null);
            }
        }

        @Override
        public void onComplete() {
            if (callback != null) {
                callback.onSuccess(null);
            }
        }

        @Override
        public void fail(Throwable error) {
            if (callback != null) {
                callback.onError(error);
            }
        }
    }
}
