package com.renvolix.android.ble.sdk;

import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Keeps the connection to the current Mio device.
 */
public class MioDeviceManager {
    private static MioDeviceManager instance;

    /** The connection to the current device, or null before the first connect. */
    public MioDeviceConnection curConnection;

    public static synchronized MioDeviceManager GetMioDeviceManager_MIO() {
        if (instance == null) {
            instance = new MioDeviceManager();
        }
        return instance;
    }

    /** Connects to the device of this address, which becomes the current one; the previous link is closed. */
    public MioDeviceConnection connect(Context context, String address) {
        if (curConnection != null) curConnection.close();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        curConnection = new MioDeviceConnection(context, manager.getAdapter().getRemoteDevice(address));
        return curConnection;
    }
}
