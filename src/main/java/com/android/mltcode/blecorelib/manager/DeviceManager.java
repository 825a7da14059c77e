/*
 * Single entry point the app uses to drive the band: initialize binds a DeviceController and reads
 * channel and product ids from the app's manifest meta-data. Every link or send call goes through
 * bleCore, so those calls only log and return until initialize has run. Outgoing commands get a
 * default service, characteristic and type, then go either to the controller's frame handler or to
 * its own send path, depending on the frame check. Incoming data and auto-connect changes go to
 * the single listener of each kind held here.
 */
package com.android.mltcode.blecorelib.manager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.mltcode.blecorelib.bean.BleData;
import com.android.mltcode.blecorelib.cmd.Command;
import com.android.mltcode.blecorelib.listener.AutoConnectListener;
import com.android.mltcode.blecorelib.listener.BleDataListener;
import com.android.mltcode.blecorelib.listener.BleStateListener;
import com.android.mltcode.blecorelib.listener.CommandCallback;

import ble.connect.DeviceController;
import ble.sdk.core.impl.protocol.GattServiceHelper;
import ble.sdk.core.impl.storage.Prefs;
import ble.sdk.core.impl.util.Logger;

public class DeviceManager implements IBleDevice {

    private static DeviceManager instance;
    private static Object lock = new Object();
    public BleData bleData;
    private DeviceController bleCore;
    private AutoConnectListener autoConnectListener;
    private String productId;
    private String channelId;
    private BleDataListener dataListener;

    // Frames starting with 0xAE whose command byte is in 32..41 are passed to the frame handler
    private boolean isValidFrame(byte[] frame) {

        if (frame == null) {
            return false;
        }
        // Byte 3 is read below, so six bytes is the shortest frame accepted; a five-byte array is
        // refused before any index is touched.
        if (frame.length < 6) {
            return false;
        }
        // 0xAE read as a signed Java byte is -82.
        if (frame[0] != -82) {
            return false;
        }
        // Byte 3 is compared as a signed byte; for example 0x21 (33) passes and 0x2A (42) is
        // refused.
        boolean length = frame[3] < 32 || frame[3] > 41;
        if (length) {
            return false;
        }
        return true;

    }

    private boolean isDeviceNull(){
        if(bleCore==null){
            Logger.error("DeviceManager","Device is null");
            return true;
        }
        return false;
    }

    public static DeviceManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new DeviceManager();
            }
        }
        return instance;
    }

    /**
     * Must run before connect, sendCommand or setStateListener; the ids stay null when the
     * meta-data or its keys are absent, and a missing package is only printed.
     */
    public DeviceController initialize(Context context) {
        this.bleCore = DeviceController.getInstance(context);
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                channelId = appInfo.metaData.getString("CHANNEL_ID");
                productId = appInfo.metaData.getString("PRODUCT_ID");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return this.bleCore;
    }

    @Override
    public void connect(BluetoothDevice device) {
        if(isDeviceNull())
            return;
        this.bleCore.connect(device, this.bleCore.getGattCallback());
    }

    @Override
    public void sendCommand(Command command) {
        if(isDeviceNull())
            return;

        // Fills blanks in the caller's own Command object, so this call changes it.
        if (command.serviceUuid == null) {
            command.serviceUuid = GattServiceHelper.SERVICE_UUID;
        }
        if (command.characteristicUuid == null) {
            command.characteristicUuid = GattServiceHelper.WRITE_CHARACTERISTIC_UUID;
        }
        if (command.type == null) {
            command.type = Command.CommandType.WRITE;
        }
        // Frames accepted by isValidFrame bypass the controller's send path and go to the frame
        // handler.
        boolean isSingleFrame = this.isValidFrame(command.data);
        if (isSingleFrame) {
            this.bleCore.frameHandler.handle(command);
            return;
        }
        this.bleCore.sendCommand(command);
    }

    @Override
    public void setDataListener(BleDataListener listener) {
        this.dataListener = listener;
    }

    @Override
    public void setStateListener(BleStateListener listener) {
        if(isDeviceNull())
            return;
        this.bleCore.setConnectListener(listener);
    }

    @Override
    public void sendCommandWithCallback(CommandCallback callback, Command command) {

       if(isDeviceNull())
            return;

        if (command.serviceUuid == null) {
            command.serviceUuid = GattServiceHelper.SERVICE_UUID;
        }
        if (command.characteristicUuid == null) {
            command.characteristicUuid = GattServiceHelper.WRITE_CHARACTERISTIC_UUID;
        }
        if (command.type == null) {
            command.type = Command.CommandType.WRITE;
        }
        boolean isSingleFrame = this.isValidFrame(command.data);
        if (isSingleFrame) {
            // On the frame path the callback travels inside the command, replacing any it already
            // had, because the frame handler receives only the command.
            command.callback = callback;
            this.bleCore.frameHandler.handle(command);
            return;
        }
        this.bleCore.sendCommandTo(callback, command);
    }

    @Override
    public void setAutoConnect(boolean bln, int mode,AutoConnectListener listener) {
        // Unlike most calls here this does not need initialize; the flag and the mode number are
        // persisted under the two preference keys, and the listener is kept for
        // notifyAutoConnectStateChange.
        this.autoConnectListener = listener;
        Prefs.getInstance().put("key_auto_connect", bln);
        Prefs.getInstance().put("key_auto_connect_cout", mode);

    }

    @Override
    public void disconnect() {
        if(isDeviceNull())
            return;
        this.bleCore.disconnect();
    }

    /**
     * Hands received data or errors to the listener given to setDataListener; with none set, the
     * data is dropped and only logged.
     */
    public void dispatchData(CallbackData bleData){
        if(dataListener!=null){
            dataListener.onDataCallback(bleData);
        }else {
            Logger.error("BleDataListener","listener is null");
        }
    }

    /**
     * Passes the reconnection flag and count to the listener given to setAutoConnect; nothing
     * happens when none was given.
     */
    public void notifyAutoConnectStateChange(boolean state, int device){
        if(autoConnectListener!=null){
            autoConnectListener.onAutoConnectStateChange(state,device);
        }
    }
}
