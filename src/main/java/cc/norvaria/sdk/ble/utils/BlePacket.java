package cc.norvaria.sdk.ble.utils;

import android.bluetooth.BluetoothGattDescriptor;

/**
 * One write of BleGattManager's send queue: type 1 a packet to the device's write characteristic, 5 a descriptor
 * (notifications on), 7 the name characteristic.
 */
public class BlePacket {
    public int type;
    public byte[] data;
    public BluetoothGattDescriptor descriptor;
}
