/*
 * Wires a wristband session together and turns its events into listener callbacks. The constructor
 * builds a CommandSender around a protocol listener, a WristbandConnector on top of it, a
 * BandStateListener and a SyncSession, each given an adapter that points back here. Those parts
 * report through postMessage as numbered messages to a handler on the main looper, which calls the
 * inherited notify methods, so listeners run on the main thread. Commands that reach the band
 * check the connection before sending.
 */
package com.garmetor.wristband;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.imengya.bluetoothle.connector.TryTimeStrategy;

import com.garmetor.wristband.ble.protocol.CommandSender;
import com.garmetor.wristband.ble.protocol.DeviceEventListener;
import com.garmetor.wristband.callback.ConnectionCallback;
import com.garmetor.wristband.entity.IWristbandUser;
import com.garmetor.wristband.entity.WristbandConfig;
import com.garmetor.wristband.entity.WearStatus;
import com.garmetor.wristband.config.FourByteConfig;

import java.lang.ref.WeakReference;
import java.util.List;

class WristbandManager extends BaseWristbandCallbacks {
    private MessageHandler handler;
    private WristbandConnector connector;
    private BandStateListener queue;
    CommandSender protocol;
    SyncSession syncController;
    /**
     * These adapters are created by field initializers, which run before the constructor body, so
     * they already exist when handed to CommandSender and the connector.
     */
    DeviceEventListener protocolListener = new ProtocolListenerAdapter(this);
    private ConnectionCallback bleStateListener = new ConnectionStateListener(this);
    private BandStateListener.StateCallback queueListener = new GSensorListenerAdapter(this);
    private SyncSession.SyncCallback syncListener = new SyncCallbackForwarder(this);

    /**
     * Order matters: protocol must exist before the connector that is built on it, and each
     * listener is attached right after its producer is made.
     */
    public WristbandManager(Context context) {
        super(context);
        this.protocol = new CommandSender(context, this.protocolListener);
        this.handler = new MessageHandler(Looper.getMainLooper(), this);
        this.connector = new WristbandConnector(this.protocol);
        this.connector.setConnectionListener(this.bleStateListener);
        this.queue = new BandStateListener(this);
        this.queue.setCallback(this.queueListener);
        this.syncController = new SyncSession(this, this.syncListener);
    }

    /**
     * Single route to the main thread: what selects the case in MessageHandler, and arg1, arg2 and
     * obj carry the payload. Callers pass -1 for unused ints and delay 0 to queue at once.
     */
    void postMessage(int what, Object obj, int arg1, int arg2, long delayMillis) {
        Message obtainMessage = this.handler.obtainMessage(what, arg1, arg2, obj);
        this.handler.sendMessageDelayed(obtainMessage, delayMillis);
    }

    /**
     * Stores the name, address and raw firmware version of the connected band. It is skipped, with
     * a log only in debug builds, when the version text is missing or empty or no device is
     * connected.
     */
    private void cacheLastConnectDevice(WristbandConfig deviceInfo3) {
        boolean isDebug = WristbandApplication.isDebug();
        if (deviceInfo3 == null || deviceInfo3.getVersionInfo() == null || TextUtils.isEmpty(deviceInfo3.getVersionInfo().getRawVersion())) {
            if (isDebug) {
                Log.e("WristbandManager", "cacheLastConnectDevice error:null or empty raw version info");
                return;
            }
            return;
        }
        BluetoothDevice connectedDevice = this.protocol.getConnectedDevice();
        if (connectedDevice == null) {
            if (isDebug) {
                Log.e("WristbandManager", "cacheLastConnectDevice error:no connected device");
            }
        } else {
            // Mode 0 is Context.MODE_PRIVATE; apply updates the in-memory values at once and
            // writes to disk asynchronously.
            this.context.getSharedPreferences("LastConnectSp", 0).edit().putString("device_name", connectedDevice.getName()).putString("device_address", connectedDevice.getAddress()).putString("device_version", deviceInfo3.getVersionInfo().getRawVersion()).apply();
        }
    }

    @Override
    public void connect(BluetoothDevice bluetoothDevice, IWristbandUser deviceInfo2) {
        this.connector.connect(bluetoothDevice, deviceInfo2);
    }

    @Override
    public void setTryTimeStrategy(TryTimeStrategy tryTimeStrategy) {
        this.protocol.setTryTimeStrategy(tryTimeStrategy);
    }

    @Override
    public void connectWithRetry(BluetoothDevice bluetoothDevice, IWristbandUser deviceInfo2) {
        this.connector.connectWithRetry(bluetoothDevice, deviceInfo2);
    }

    /**
     * Maps types 0 to 4 onto five feature-switch commands and returns whether the command was
     * sent. Any other type, or no connection, gives false without sending.
     */
    @Override
    public boolean openHealthyRealTimeData(int i) {
        if (!isConnected()) {
            return false;
        }
        if (i == 0) {
            return this.protocol.disableFeatureA();
        }
        if (i == 1) {
            return this.protocol.disableFeatureB();
        }
        if (i == 2) {
            return this.protocol.disableFeatureC();
        }
        if (i == 3) {
            return this.protocol.disableFeatureD();
        }
        if (i == 4) {
            return this.protocol.disableFeatureE();
        }
        return false;
    }

    /**
     * Sends the switch only while connected, but always calls queue.handleTimeout, posts message
     * 13 and returns true, so listeners hear of the close even with no band. Message 13 resets
     * raw-data routing for any type: closing type 2 while ECG streams also stops ECG delivery.
     */
    @Override
    public boolean closeHealthyRealTimeData(int i) {
        if (isConnected()) {
            if (i == 0) {
                this.protocol.enableFeatureA();
            } else if (i == 1) {
                this.protocol.enableFeatureB();
            } else if (i == 2) {
                this.protocol.enableFeatureC();
            } else if (i == 3) {
                this.protocol.enableFeatureD();
            } else if (i == 4) {
                this.protocol.enableFeatureE();
            }
        }
        this.queue.handleTimeout(i);
        postMessage(13, null, i, -1, 0L);
        return true;
    }

    @Override
    public boolean isConnected() {
        return this.connector.isConnected();
    }

    /** Ready for commands: connected, and no sync holds the band. */
    @Override
    public boolean isReady() {
        return isConnected() && !this.syncController.isSyncing();
    }

    /**
     * The command ids are those of onCommandSend. Of them the band takes the alarm settings (16) and the language
     * (21) only where its configuration lists them.
     */
    @Override
    public boolean supportsCommand(int commandId) {
        // With no configuration in the connector, every id is unsupported. Example: 16 with alarms
        // disabled gives false, 21 with language disabled gives false, and 5 gives true.
        WristbandConfig config = this.connector.deviceInfo;
        if (config == null || commandId < 1 || commandId > 23) {
            return false;
        }
        if (commandId == 16) {
            return config.getFeatures().isAlarmEnabled();
        }
        return commandId != 21 || config.getFeatures().isLanguageEnabled();
    }

    @Override
    public boolean isCommandEnabled(int commandId) {
        // A supported id is still refused while a sync holds the band.
        return isReady() && supportsCommand(commandId);
    }

    @Override
    public boolean syncData() {
        return isConnected() && this.syncController.startSync();
    }

    /**
     * As with closeHealthyRealTimeData, the stop command goes out only when connected, yet the
     * queue is always stopped and message 20 is always posted, which turns off auto-reconnect and
     * clears G-sensor routing.
     */
    public boolean stopWristband() {
        if (isConnected()) {
            this.protocol.stopMeasure();
        }
        this.queue.stopAll();
        postMessage(20, null, -1, -1, 0L);
        return true;
    }

    @Override
    public void close() {
        this.connector.close();
    }

    WristbandConnector getConnector() {
        return this.connector;
    }

    /**
     * Turns each numbered message into the matching listener call on the main looper. The manager
     * is held weakly, so a pending message does not keep a discarded manager alive and is dropped
     * once the manager is collected. mode is read and written only here, on that one thread.
     */
    private static class MessageHandler extends Handler {
        // Which stream the raw data of message 21 belongs to: 1 = ECG, 2 = G-sensor.
        private int mode = 0;
        private WeakReference<WristbandManager> managerRef;

        public MessageHandler(Looper looper, WristbandManager wristbandManager) {
            super(looper);
            this.managerRef = new WeakReference<>(wristbandManager);
        }

        @Override
        public void handleMessage(Message message) {
            WristbandManager wristbandManager = this.managerRef.get();
            if (wristbandManager == null) {
                return;
            }
            switch (message.what) {
                case 0:
                    // The device is cached and the sync session configured with its version info
                    // before listeners are told, so a listener reacting to the connect finds the
                    // session already set up.
                    WristbandConfig deviceInfo3 = (WristbandConfig) message.obj;
                    wristbandManager.cacheLastConnectDevice(deviceInfo3);
                    wristbandManager.syncController.applyConfig(deviceInfo3.getVersionInfo());
                    wristbandManager.notifyConnect(deviceInfo3);
                    return;
                case 1:
                    wristbandManager.notifyDisconnect(message.arg1 == 1, message.arg2 == 1);
                    return;
                case 2:
                    wristbandManager.notifyConnectFailed(message.arg1);
                    return;
                case 3:
                    // Senders must box the outcome as a Boolean in obj; arg1 carries the code.
                    wristbandManager.notifyCommandSend(((Boolean) message.obj).booleanValue(), message.arg1);
                    return;
                case 4:
                    wristbandManager.notifyEnterOta(((Boolean) message.obj).booleanValue(), message.arg1);
                    return;
                case 5:
                    wristbandManager.notifyAlarmList((List) message.obj);
                    return;
                case 6:
                    wristbandManager.notifyNotificationConfig((FourByteConfig) message.obj);
                    return;
                case 7:
                    wristbandManager.notifyWristbandVersion((WearStatus) message.obj);
                    return;
                case 8:
                    wristbandManager.notifyWristbandConfig((WristbandConfig) message.obj);
                    return;
                case 9:
                    wristbandManager.notifyBattery(message.arg1, message.arg2);
                    return;
                case 10:
                    wristbandManager.notifyFindPhone();
                    wristbandManager.protocol.requestDataSync();
                    return;
                case 11:
                    wristbandManager.notifyUserUnBind(((Boolean) message.obj).booleanValue());
                    // The manager closes its connection right after reporting the unbind.
                    wristbandManager.close();
                    return;
                case 12:
                    boolean opened = ((Boolean) message.obj).booleanValue();
                    int i = message.arg1;
                    wristbandManager.notifyOpenHealthyRealTimeData(i, opened);
                    // Only a successful open of type 4 routes later raw data (message 21) to ECG
                    // and turns auto-reconnect on. A failed open or any other type leaves mode
                    // unchanged.
                    if (opened && i == 4) {
                        this.mode = 1;
                        wristbandManager.protocol.setAutoReconnect(true);
                        return;
                    }
                    return;
                case 13:
                    wristbandManager.notifyCloseHealthyRealTimeData(message.arg1);
                    wristbandManager.protocol.setAutoReconnect(false);
                    this.mode = 0;
                    return;
                case 14:
                    int[] values = (int[]) message.obj;
                    // Null or wrong-length arrays are dropped instead of being indexed.
                    if (values != null && values.length == 5) {
                        wristbandManager.notifyHealthyRealTimeData(values[0], values[1], values[2], values[3], values[4]);
                        return;
                    }
                    return;
                case 15:
                    wristbandManager.notifyCameraTakePhoto();
                    return;
                case 16:
                    wristbandManager.notifySyncDataStart(message.arg1);
                    return;
                case 17:
                    wristbandManager.notifySyncDataEnd(((Boolean) message.obj).booleanValue());
                    return;
                case 18:
                    wristbandManager.notifyHangUpPhone();
                    return;
                case 19:
                    boolean sensorOpened = ((Boolean) message.obj).booleanValue();
                    wristbandManager.notifyOpenGSensor(sensorOpened);
                    if (sensorOpened) {
                        this.mode = 2;
                        wristbandManager.protocol.setAutoReconnect(true);
                        return;
                    }
                    return;
                case 20:
                    wristbandManager.notifyCloseGSensor();
                    wristbandManager.protocol.setAutoReconnect(false);
                    this.mode = 0;
                    return;
                case 21:
                    // Routing follows the last open. Example: opening type 4 sets mode 1, then
                    // opening the G-sensor sets mode 2, so data now goes only to the G-sensor
                    // listener. With mode 0 the bytes are discarded.
                    if (this.mode == 1) {
                        wristbandManager.notifyEcgRealTimeData((byte[]) message.obj);
                        return;
                    } else if (this.mode == 2) {
                        wristbandManager.notifyGSensorResult((byte[]) message.obj);
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
