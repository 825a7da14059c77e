package cn.jalvovio.core.lib.bluetooth;

import android.bluetooth.BluetoothGatt;

/**
 * The link to one device as the adapters report it: onConnectSuccess with state 2 (connected),
 * onServicesDiscovered with status 3 once the device's services are ready (0 when they are lost), and
 * onConnectFailure when the link fails or drops (null when no cause is known).
 */
public abstract class MMBleGattCallback {
    public abstract void onConnectSuccess(BluetoothGatt gatt, int status);

    public abstract void onServicesDiscovered(BluetoothGatt gatt, int status);

    public abstract void onConnectFailure(Exception exception);
}
