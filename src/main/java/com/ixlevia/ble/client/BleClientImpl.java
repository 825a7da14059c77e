/*
 * Implements BleClient on top of a BluetoothClient: each read, write, notify or connect call
 * converts its UUID strings and gives the library a small listener that maps status codes onto
 * this package's callbacks. One ConnectionStateListener and one ConnectOptions, both made in the
 * constructor, are shared by every connection, and connectCallback is read only when a listener
 * fires. The connecting flag ties scanAndConnect to stopScan. A static instance is made by init
 * and dropped by release.
 */
package com.ixlevia.ble.client;

import android.content.Context;

import com.torvolio.bluetooth.BluetoothClient;
import com.torvolio.bluetooth.connect.listener.ConnectStatusListener;
import com.torvolio.bluetooth.connect.options.ConnectOptions;
import com.torvolio.bluetooth.search.SearchRequest;
import com.ixlevia.ble.callback.ConnectCallback;
import com.ixlevia.ble.callback.NotifyCallback;
import com.ixlevia.ble.callback.ReadCallback;
import com.ixlevia.ble.callback.ScanCallback;
import com.ixlevia.ble.callback.SubscribeCallback;
import com.ixlevia.ble.callback.WriteCallback;

import java.util.UUID;

public final class BleClientImpl implements BleClient {
    BluetoothClient bleCore;
    ConnectStatusListener connectionListener;
    /**
     * Read when each listener fires, so replacing it affects operations already started; while
     * null, connect outcomes and disconnects go unreported.
     */
    ConnectCallback connectCallback;
    /**
     * True from scanAndConnectWithTimeout until ScanAndConnectCallback sees a match or its scan
     * stops or is canceled; while true, stopScan does nothing.
     */
    boolean connecting;
    /**
     * Built once in the constructor and passed to every connect call, including the one
     * ScanAndConnectCallback makes.
     */
    ConnectOptions scanOptions;

    @Override
    public final void readCharacteristic(String address, String serviceUuid, String characterUuid, ReadCallback callback) {
        // UUID.fromString throws IllegalArgumentException for a malformed UUID string before
        // anything reaches bleCore; the same holds for the write and notify methods.
        bleCore.read(address, UUID.fromString(serviceUuid), UUID.fromString(characterUuid), new ReadResultListener(this, callback));
    }

    public final void scanAndConnectWithTimeout(int timeoutInMs, String address) {
        // Set before the scan starts so a stopScan call made while the target is still being
        // looked for does not end the search.
        connecting = true;
        // No device names are passed, so the varargs array is empty and ScanListener reports every
        // device to ScanAndConnectCallback.
        startScan(new ScanAndConnectCallback(this, address), timeoutInMs);
    }

    public final void setNotify(String address, String serviceUuid, String characterUuid, SubscribeCallback callback) {
        // Stops notifications on the characteristic; the result goes to callback through
        // SubscribeListener, which ignores a null callback.
        bleCore.stopNotify(address, UUID.fromString(serviceUuid), UUID.fromString(characterUuid), new SubscribeListener(this, callback));
    }


    @Override
    public final void writeCharacteristic(String address, String serviceUuid, String characterUuid, byte[] data, WriteCallback callback) {
        bleCore.write(address, UUID.fromString(serviceUuid), UUID.fromString(characterUuid), data, new WriteResultListener(this, callback));
    }

    @Override
    public final boolean isConnected(String address) {
        // status 2 means connected
        return bleCore.getConnectStatus(address) == 2;
    }

    @Override
    public final void disconnect(String address) {
        bleCore.disconnect(address);
    }

    @Override
    public final void scanAndConnect(String address) {
        // Default scan window of 10000 ms; if the address is not seen by then, the scan ends and
        // ScanAndConnectCallback reports a connect failure.
        scanAndConnectWithTimeout(10000, address);
    }

    @Override
    public final void setConnectCallback(ConnectCallback callback) {
        connectCallback = callback;
    }

    @Override
    public final void connect(String address) {
        // Drops any earlier registration of the shared state listener for this address;
        // ConnectListener registers it again only after a status-0 response.
        bleCore.unregisterConnectStatusListener(address, connectionListener);
        bleCore.connect(address, scanOptions, new ConnectListener(this, address));
    }

    @Override
    public final void startScan(ScanCallback callback, int timeoutInMs,String... deviceNames) {

        // Only the timeout goes into the request; name filtering happens afterwards, in
        // ScanListener.
        SearchRequest request = (new SearchRequest.Builder()).setTimeout(timeoutInMs).build();
        bleCore.search(request, new ScanListener(this, callback,deviceNames));
    }

    @Override
    public final void enableNotify(String address, String serviceUuid, String characterUuid, NotifyCallback callback) {
        bleCore.startNotify(address, UUID.fromString(serviceUuid), UUID.fromString(characterUuid), new NotifyListener(this, callback));
    }

    @Override
    public final void disableNotify(String address, String serviceUuid, String characterUuid) {
        // With a null callback the stop-notify result is never reported.
        setNotify(address, serviceUuid, characterUuid, (SubscribeCallback) null);
    }

    @Override
    public final void stopScan() {
        // ScanAndConnectCallback clears connecting before calling this, so its own stop goes
        // through while outside calls during a scan-and-connect are dropped.
        if (!this.connecting) {
            bleCore.stopSearch();
        }
    }

    public BleClientImpl(Context mContext) {
        // Shared connection settings: 2 connect retries, a 5000 ms connect timeout, a 5000 ms
        // service discovery timeout and 2 discovery retries.
        ConnectOptions.Builder builder = (new ConnectOptions.Builder()).setConnectRetry(2);
        builder.setConnectTimeout(5000);
        builder.setServiceDiscoverTimeout(5000);
        builder.setServiceDiscoverRetry(2);
        this.scanOptions = builder.build();
        // One status listener serves every address; connect and ScanAndConnectCallback unregister
        // it per address, and the connect listeners register it again on success.
        this.connectionListener = new ConnectionStateListener(this);
        this.bleCore = new BluetoothClient(mContext);
    }

    private static BleClientImpl instance;

    /** Makes the process's client, once. */
    public static void init(Context context) {
        // A second init keeps the existing client, even when given a different context.
        if (instance == null) {
            instance = new BleClientImpl(context);
        }
    }

    /** The client that init made, null before it or after release. */
    public static BleClientImpl getInstance() {
        return instance;
    }

    /** Ends a running scan and drops the process's client; init makes a new one. */
    public void release() {
        // Unlike stopScan, this ignores the connecting flag.
        bleCore.stopSearch();
        instance = null;
    }
}
