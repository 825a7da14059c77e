/*
 * Owns the single Bluetooth LE link to a paired device and the protocol object that talks over it.
 * init() must run first to store the application context, register the adapter state receiver and
 * choose the auto-connect setting; connect() then loads the saved device, builds or reuses a
 * GattDevice and starts the connection, reporting progress and failures through gattListener. Once
 * the link is ready, onConnectedReady() enables notifications and tells ConnectionListeners, while
 * close() reverses this. The callback objects share the manager through the package-private fields
 * connection, listeners, paceProtocal and bleState.
 */
package com.alvalin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.alvalin.ble.callback.ConnectionListener;
import com.alvalin.ble.callback.Listener;
import com.alvalin.ble.device.BleDevice;
import com.alvalin.ble.device.BleDeviceStorage;
import com.alvalin.ble.exception.ConnectException;
import com.alvalin.blecore.common.BleConfig;
import com.alvalin.blecore.common.BleState;
import com.alvalin.blecore.common.BleUuids;
import com.alvalin.blecore.gatt.GattConfig;
import com.alvalin.blecore.gatt.GattDevice;
import com.alvalin.blecore.gatt.GattListener;
import com.alvalin.protocal.IPaceProtocal;
import com.alvalin.protocal.PaceDeviceProtocol;
import com.alvalin.protocal.ProtocolListener;
import com.alvalin.protocal.log.PaceLog;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SmartBleManager {
    private static BleConfig bleSettings = BleConfig.getInstance();
    /**
     * Static and read only through hasPaired(); while false, a Bluetooth turn-on event does not
     * trigger a reconnect.
     */
    private static boolean enabled = false;
    private Context context;
    GattDevice connection;
    /**
     * Set once notifications are enabled in onConnectedReady and cleared in close, so
     * ConnectionListeners get onDisconnected only after a matching onConnected.
     */
    boolean connected = false;
    IPaceProtocal paceProtocal;

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    PaceCmdQueue cmdQueue;
    private boolean started = false;
    /**
     * Package-private so ProtocolEventForwarder can iterate it; copy-on-write lets callbacks
     * register listeners during a broadcast without a ConcurrentModificationException, and the set
     * ignores duplicates.
     */
    final Set<Listener> listeners = new CopyOnWriteArraySet();
    private boolean available = true;
    Handler handler = new Handler();
    /**
     * connect() starts a connection only while this is 0; any other value makes it log and return.
     */
    int bleState = 0;
    /**
     * Each callback object is built with a reference to this manager during field initialisation;
     * the receiver is only registered with the system in init().
     */
    private final BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);
    private GattDevice.GattDeviceListener connectionCallback = new HardToConnectCallback(this);
    private IPaceProtocal.TransferCallbacks protocalCallback = new PaceProtocalHandler(this);
    final GattListener gattListener = new GattCallbackAdapter(this);
    private ProtocolListener protocalListener = new ProtocolEventForwarder(this);

    /**
     * Reconnects with the stored device only when hasPaired() is true; connect() itself still
     * checks bleState and the adapter.
     */
    final void onBluetoothTurnedOn() {
        PaceLog.info("SmartBle", "Bluetooth was turned on. Lets retry the whole connection, mDevice = " + this.connection);
        if (getInstance().hasPaired()) {
            connect();
        } else {
            PaceLog.info("SmartBle", "BluetoothTurnedOn but  haspaired == false, so do nothing.");
        }
    }

    /**
     * Completes a connection: the protocol is created if needed, a GattDevice is rebuilt from the
     * saved address when none exists, and only with a device present are notifications switched on
     * and ConnectionListeners told.
     */
    final void onConnectedReady() {
        initProtocal();
        PaceLog.info("SmartBle", "onConnectedReady:mDevice = " + this.connection);
        if (this.connection == null) {
            BleDevice bleDevice = BleDeviceStorage.loadDevice(this.context);
            BluetoothDevice bluetoothDevice = null;
            // Both a missing saved device and an empty address leave bluetoothDevice null, which
            // the next check turns into an error log.
            if (bleDevice == null || bleDevice.getAddress().isEmpty()) {
                PaceLog.error("SmartBle", "onConnectedReady:tempBleDevice = null or getAddress is null.");
            } else {
                bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bleDevice.getAddress());
            }
            if (bluetoothDevice != null) {
                this.connection = new GattDevice(this.context, bluetoothDevice, this.connectionCallback);
            } else {
                PaceLog.error("SmartBle", "onConnectedReady:tempRemoteDevice = null.");
            }
        }
        GattDevice connection = this.connection;
        if (connection != null) {
            // Notifications are requested before connected is set and listeners are told, so
            // onConnected is only announced after the notify characteristic has been set up.
            connection.setNotification(BleUuids.getServiceUuid(), BleUuids.getNotifyUuid());
            this.connected = true;
            for (Listener listener : this.listeners) {
                if (listener instanceof ConnectionListener) {
                    ((ConnectionListener) listener).onConnected();
                }
            }
            return;
        }
        // Reached only when no GattDevice could be obtained; connected stays false and no listener
        // is notified.
        PaceLog.error("SmartBle", "onConnectedReady:mDevice == null.");
    }

    private SmartBleManager() {
    }

    /**
     * An existing GattDevice is reused; only a missing one is built from the address. gattListener
     * is added before connect() so the first state change reaches it.
     */
    private void doConnect(BleDevice bleDevice) {
        PaceLog.info("SmartBle", "doConnectInner:mBleState = " + this.bleState);
        BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bleDevice.getAddress());
        if (remoteDevice == null) {
            PaceLog.info("SmartBle", "ui display onDisConnected. because\u521b\u5efaremoteBle \u5931\u8d25");
            // Failure to create the remote device is reported through the same gattListener path
            // as a GATT failure, with BleState.CREATE_FAILED.
            this.gattListener.onConnectionFailed(new ConnectException(BleState.CREATE_FAILED));
            return;
        }
        if (this.connection == null) {
            this.connection = new GattDevice(this.context, remoteDevice, this.connectionCallback);
        }
        this.connection.addListener(this.gattListener);
        this.connection.connect();
    }

    public static boolean hasPaired() {
        return enabled;
    }

    public static SmartBleManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Idempotent: the protocol and its two listeners are wired only on the first call, so init()
     * and onConnectedReady() can both call it.
     */
    private void initProtocal() {
        if (this.paceProtocal == null) {
            this.paceProtocal = new PaceDeviceProtocol();
            this.paceProtocal.setProtocolListener(this.protocalListener);
            this.paceProtocal.setTransferCallbacks(this.protocalCallback);
        }
    }

    /**
     * Synchronized, so concurrent calls run one after another. It stops early when bleState is
     * non-zero or the adapter is off, both only with a log; otherwise listeners hear onConnecting
     * before the saved device is checked, and a missing device or empty address ends in
     * onConnectionFailed with NO_DEVICE.
     */
    public synchronized void connect() {
        PaceLog.info("SmartBle", "connect:mBleState = " + this.bleState);
        // The Throwable is never thrown; it only records the caller's stack for the log.
        Throwable th = new Throwable();
        PaceLog.printStack("SmartBle", th);
        if (this.bleState != 0) {
            PaceLog.error("SmartBle", "connect:STATE_CONNECTED, so return!");
        } else if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            PaceLog.info("SmartBle", "ui display onConnecting. because connect.");
            this.gattListener.onConnecting();
            BleDevice bleDevice = BleDeviceStorage.loadDevice(this.context);
            StringBuilder message = new StringBuilder().append("BleDevice = ").append(bleDevice).append(", BleDevice.getAddress() = ");
            String address = bleDevice != null ? bleDevice.getAddress() : "null";
            PaceLog.info("SmartBle", message.append(address).toString());
            if (bleDevice == null || bleDevice.getAddress().isEmpty()) {
                PaceLog.info("SmartBle", "ui display onDisconnected, BluetoothLeDevice 对象为空或者地址为空");
                this.gattListener.onConnectionFailed(new ConnectException(BleState.NO_DEVICE));
            } else {
                doConnect(bleDevice);
            }
        } else {
            PaceLog.error("SmartBle", "connect\uff1abluetooth is not enable, so return!");
        }
    }

    public boolean isAvailable() {
        return this.available;
    }

    public IPaceProtocal getProtocal() {
        return this.paceProtocal;
    }

    /**
     * Drops the link but keeps the GattDevice and leaves connected and the listeners untouched,
     * unlike close().
     */
    public void cancelConnection() {
        GattDevice connection = this.connection;
        if (connection != null) {
            connection.disconnect(4);
        }
    }

    // Reads a system property through reflection; falls back to the default on any failure.
    public static String getSystemProperty(String key, String defaultValue) {
        String result = defaultValue;
        try {
            return (String) Class.forName("android.os.SystemProperties").getDeclaredMethod("get", new Class[]{String.class, String.class}).invoke(null, new Object[]{key, defaultValue});
        } catch (Throwable th) {
            th.printStackTrace();
            return result;
        }
    }

    /**
     * Only the first non-null context is kept, as its application context so no Activity is held;
     * later calls skip the receiver registration but still re-create cmdQueue and re-apply the
     * model checks.
     */
    public void init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
            this.bluetoothManager = (BluetoothManager) this.context.getSystemService("bluetooth");
            this.bluetoothAdapter = this.bluetoothManager.getAdapter();
            this.context.registerReceiver(this.stateReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
        }
        initProtocal();
        String empty = "";
        String model = getSystemProperty("ro.product.model", empty);
        String brand = getSystemProperty("ro.product.brand", empty);

        PaceLog.info("SmartBle", "init:product = " + model + ", brand = " + brand);
        // GATT auto-connect is turned off for these device models.
        if (model != null && (model.equalsIgnoreCase("OPPO A59s") || model.equalsIgnoreCase("vivo x7"))) {
            GattConfig.autoConnect = false;
        }
        // Unlike the first check, these two need both model and brand to match.
        // GattConfig.autoConnect is a static setting, and nothing here sets it back to true.
        if (model != null && model.equalsIgnoreCase("mx5") && brand != null && brand.equalsIgnoreCase("Meizu")) {
            GattConfig.autoConnect = false;
        }
        if (model != null && model.equalsIgnoreCase("ZUK Z1") && brand != null && brand.equalsIgnoreCase("ZUK")) {
            GattConfig.autoConnect = false;
        }
        this.cmdQueue = new PaceCmdQueue();
    }

    public void setProtocal(IPaceProtocal protocal) {
    }

    public static BleConfig getBleSettings() {
        return bleSettings;
    }

    public void saveDevice(BleDevice bleDevice) {
        BleDeviceStorage.saveDevice(this.context, bleDevice);
    }

    /**
     * The contains check only changes the log message; the set would ignore a duplicate add
     * anyway.
     */
    public void registerListener(Listener listener) {
        if (this.listeners.contains(listener)) {
            PaceLog.warn("SmartBle", listener.getClass() + " has been registered");
        } else {
            PaceLog.info("SmartBle", "registerListener " + listener.getClass());
            this.listeners.add(listener);
        }
    }

    /**
     * ConnectionListeners hear onDisconnected only if a connection had been reported; the
     * GattDevice is disconnected either way but stays in connection, so a later connect() reuses
     * it.
     */
    public void close() {
        Throwable th = new Throwable();
        PaceLog.printStack("SmartBleclose begin!", th);
        if (this.connected) {
            this.connected = false;
            for (Listener listener : this.listeners) {
                if (listener instanceof ConnectionListener) {
                    ((ConnectionListener) listener).onDisconnected();
                }
            }
        }
        GattDevice connection = this.connection;
        if (connection != null) {
            connection.disconnect(0);
        }
    }

    // Holds the lazily created singleton instance.
    private static class InstanceHolder {
        /**
         * Class initialisation runs on first getInstance() and the JVM makes it thread-safe, so
         * exactly one manager exists without locking.
         */
        private static final SmartBleManager INSTANCE = new SmartBleManager();
    }
}
