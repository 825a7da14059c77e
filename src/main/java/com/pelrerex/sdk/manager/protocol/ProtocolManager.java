package com.pelrerex.sdk.manager.protocol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelrerex.sdk.manager.CONNECTION_STATE;
import com.pelrerex.sdk.manager.CallbackData;
import com.pelrerex.sdk.manager.DeviceType;

import app.sleep.listener.Device;
import app.sleep.listener.DeviceCallback;

import java.util.HashMap;
import java.util.UUID;

/**
 * The phone's side of one sleep device: the BLE link (requests are written to one characteristic, the device
 * answers and reports through the notifications of another), requests that wait for the reply with their
 * transaction id, and the callback that hears connection changes and results. A subclass reads and builds the
 * device's packets.
 */
public abstract class ProtocolManager implements Device {
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Milliseconds a request waits for its reply unless its caller says otherwise. */
    private static final int TIMEOUT = 3000;
    /** The packet type of a request; a device replies with type 3 and sends what it reports by itself with type 1. */
    private static final byte REQUEST = 2;

    public final String logTag = getClass().getSimpleName();
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<Byte, CallbackData> waiting = new HashMap<>();
    private DeviceCallback callback;
    private DeviceType deviceType;
    private volatile BluetoothGatt gatt;
    private BluetoothGattCharacteristic writer;
    private volatile boolean connected;
    private volatile boolean loggedIn;

    protected ProtocolManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Bytes the device notified; a subclass collects them into packets.
     */
    public abstract void onReceiveData(byte[] data);

    public abstract Packet createPacket(byte type, byte cmd, Packet.Content content);

    public void setCallback(DeviceCallback callback) {
        this.callback = callback;
    }

    public Device getDevice() {
        return this;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Connects to the device with this Bluetooth address. CONNECTED follows once the device's notifications are
     * on; a connection not made within timeout milliseconds is given up with DISCONNECT.
     */
    public synchronized void connect(String address, DeviceType type, int timeout) {
        BluetoothGatt previous = gatt;
        gatt = null;
        connected = false;
        loggedIn = false;
        if (previous != null) {
            previous.close();
        }
        deviceType = type;
        BluetoothGatt connecting = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .connectGatt(context, false, gattCallback);
        gatt = connecting;
        handler.postDelayed(() -> {
            if (!connected) {
                lost(connecting);
            }
        }, timeout);
    }

    public void disconnect() {
        lost(gatt);
    }

    /**
     * A request whose result comes under this type can start only while connected; otherwise that result comes
     * at once, with status 3.
     */
    protected boolean canExecute(short type) {
        if (connected) {
            return true;
        }
        CallbackData data = new CallbackData();
        data.setType(type);
        data.setStatus(3);
        dispatchCallback(data);
        return false;
    }

    /**
     * Hands a result to the callback. A login result (type 1000) also decides whether requests that need a
     * login may be sent.
     */
    public void dispatchCallback(CallbackData data) {
        if (data.getType() == 1000) {
            loggedIn = data.isSuccess();
        }
        if (callback != null) {
            callback.onResultCallback(data);
        }
    }

    protected void onConnectionStateChange(CONNECTION_STATE state) {
        if (callback != null) {
            callback.onConnectionStateChange(getDevice(), state);
        }
    }

    /**
     * A reply from the device: the request waiting under its transaction id gets its content, with status 0.
     */
    protected void handleResponse(Packet packet, byte transactionId) {
        synchronized (waiting) {
            CallbackData data = waiting.remove(transactionId);
            if (data != null) {
                data.setResult(packet.body.content);
                data.setStatus(0);
                waiting.notifyAll();
            }
        }
    }

    public CallbackData sendRequest(byte cmd, Packet.Content content) {
        return sendRequest(cmd, content, TIMEOUT, true);
    }

    public CallbackData sendRequest(byte cmd, Packet.Content content, boolean needsLogin) {
        return sendRequest(cmd, content, TIMEOUT, needsLogin);
    }

    public CallbackData sendRequest(byte cmd, Packet.Content content, int timeout) {
        return sendRequest(cmd, content, timeout, true);
    }

    public CallbackData sendRequest(byte cmd, boolean needsLogin) {
        return sendRequest(cmd, null, TIMEOUT, needsLogin);
    }

    public CallbackData sendRequest(byte cmd, int timeout) {
        return sendRequest(cmd, null, timeout, true);
    }

    /**
     * Writes the request and waits, on the caller's thread, up to timeout milliseconds for its reply. Without a
     * connection, without the login it needs, or without a reply, the result keeps status 1.
     */
    private CallbackData sendRequest(byte cmd, Packet.Content content, int timeout, boolean needsLogin) {
        CallbackData data = new CallbackData();
        BluetoothGatt link = gatt;
        BluetoothGattCharacteristic characteristic = writer;
        if (!connected || link == null || characteristic == null || needsLogin && !loggedIn) {
            return data;
        }
        Packet packet = createPacket(REQUEST, cmd, content);
        byte id = packet.header.transactionId;
        long end = System.nanoTime() + timeout * 1000000L;
        synchronized (waiting) {
            waiting.put(id, data);
            characteristic.setValue(packet.toBytes());
            boolean written = link.writeCharacteristic(characteristic);
            try {
                for (long left = timeout; written && waiting.get(id) == data && left > 0;
                     left = (end - System.nanoTime()) / 1000000L) {
                    waiting.wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (waiting.get(id) == data) {
                waiting.remove(id);
            }
        }
        return data;
    }

    private void lost(BluetoothGatt link) {
        synchronized (this) {
            if (link == null || link != gatt) {
                return;
            }
            gatt = null;
            writer = null;
            connected = false;
            loggedIn = false;
        }
        link.disconnect();
        link.close();
        synchronized (waiting) {
            waiting.clear();
            waiting.notifyAll();
        }
        onConnectionStateChange(CONNECTION_STATE.DISCONNECT);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt link, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                link.discoverServices();
            } else {
                lost(link);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt link, int status) {
            BluetoothGattService service = link.getService(SERVICE);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY);
            BluetoothGattDescriptor config = notify == null ? null : notify.getDescriptor(CLIENT_CONFIG);
            if (config == null) {
                lost(link);
                return;
            }
            writer = service.getCharacteristic(WRITE);
            link.setCharacteristicNotification(notify, true);
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            link.writeDescriptor(config);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt link, BluetoothGattDescriptor descriptor, int status) {
            if (link == gatt && !connected) {
                connected = true;
                ProtocolManager.this.onConnectionStateChange(CONNECTION_STATE.CONNECTED);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt link, BluetoothGattCharacteristic characteristic) {
            onReceiveData(characteristic.getValue());
        }
    };
}
