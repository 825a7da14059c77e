/*
 * A started, unbound service that drives one BleManager. onStartCommand checks deviceAddress and
 * connects, and the manager reports back through the callback methods here. Each callback becomes
 * a local broadcast tagged with the address, or a log entry. When the manager reports the link
 * ended, the service stops, and onDestroy closes the manager, which also releases its receivers.
 * deviceAddress must already be set when the start command arrives.
 */
package com.dravanex.qnble.blemanage.profile;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ble.util.BleUtils;
import app.ble.util.QnLogger;

/**
 * Service that holds the link to the device at deviceAddress through its profile's BleManager, and tells the
 * app each step as a local broadcast (com.dravanex.ble.*): the link's state (1 connected, 2 connecting; 0,
 * disconnected, is for the subclass to send as it ends), services discovered, device ready, errors. The service stops itself when the link is gone.
 */
public abstract class BleProfileService extends Service implements BleProfileCallback {
    protected boolean connected;
    protected String deviceAddress;

    protected abstract BleManager getBleManager();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        BluetoothAdapter adapter = BleUtils.getBluetoothAdapter(this);
        // A null or malformed address fails the check, so the service stops without connecting.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        BleManager manager = getBleManager();
        // Callbacks are attached before connect, because connect calls onConnecting at once.
        manager.setGattCallbacks(this);
        manager.connect(adapter.getRemoteDevice(deviceAddress));
        // Not sticky: after the system kills the service, it is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // If the link is still up, close disconnects first, then unregisters the manager's
        // receivers.
        getBleManager().close();
        super.onDestroy();
    }

    private void send(Intent broadcast) {
        // Every broadcast carries the address, so listeners can tell devices apart.
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    private void sendState(int state) {
        send(new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE").putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", state));
    }

    @Override
    public void onConnecting() {
        sendState(2);
    }

    @Override
    public void onConnected() {
        connected = true;
        sendState(1);
    }

    @Override
    public void onServicesDiscovered() {
        send(new Intent("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED"));
    }

    @Override
    public void onReadyChanged(boolean ready) {
        // Only the transition to ready is broadcast; false sends nothing.
        if (ready) {
            send(new Intent("com.dravanex.ble.DEVICE_READY"));
        }
    }

    @Override
    public void onNotificationEnabled() {
        QnLogger.logDebug("BleProfileService", "notifications on");
    }

    @Override
    public void onBonding() {
        QnLogger.logDebug("BleProfileService", "bonding");
    }

    @Override
    public void onBonded() {
        QnLogger.logDebug("BleProfileService", "bonded");
    }

    @Override
    public void onTimeout() {
        QnLogger.logDebug("BleProfileService", "timeout");
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        QnLogger.logToFile("BleProfileService", errorMessage, errorCode);
        // The error is logged to file and broadcast with its code; the link is not changed here.
        send(new Intent("com.dravanex.ble.BROADCAST_ERROR").putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", errorCode));
    }

    @Override
    public void onDisconnected() {
        connected = false;
        // stopSelf leads to onDestroy, where close finds the client already gone and only
        // unregisters receivers.
        stopSelf();
    }
}
