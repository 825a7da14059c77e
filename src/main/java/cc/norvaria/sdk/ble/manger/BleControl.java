package cc.norvaria.sdk.ble.manger;

import android.bluetooth.BluetoothDevice;

import cc.norvaria.sdk.ble.utils.DeviceInfo;

/**
 * What the phone can do with one device.
 */
public abstract class BleControl {

    public abstract void connect(CoreConnectManger.ConnectType connectType);

    public abstract void disconnect();

    public abstract void updateDevice(BluetoothDevice device, DeviceInfo deviceInfo);

    /** Lets the watchdog of the send queue stop. */
    public abstract void clearBusy();

    public abstract void sendName(String name);

    public abstract void resetName();

    /** Sends the data as a packet of this head. */
    public abstract void sendRaw(short head, byte[] data);

    public abstract void setLedPattern(boolean isOpen);

    public abstract void setVibrate(boolean isOpen);

    public abstract void setLightMode(boolean isOpen);

    public abstract void refreshBattery();

    public abstract void refreshStatus();
}
