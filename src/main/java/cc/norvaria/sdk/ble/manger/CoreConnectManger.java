package cc.norvaria.sdk.ble.manger;

/**
 * How a device is connected.
 */
public class CoreConnectManger {

    public enum ConnectType {
        /** A device already bound: the connection ends with BleCallback.onConnectComplete. */
        NORMAL,
        /** A device chosen to be bound: the connection ends with BleCallback.onBondComplete. */
        BOND
    }
}
