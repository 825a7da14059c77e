package cc.norvaria.sdk.ble.manger;

import android.os.Message;

import cc.norvaria.sdk.ble.utils.DeviceInfo;

/**
 * Hears a device. Messages: 115 the device refused a command frame, 117 its status or information, 118 it took
 * the name (or the OTA said "OK"), 119 and 120 its BLE version, 122 a frame failed its checksum, 123 a control
 * transfer, 129 a refused write (the status in obj).
 */
public interface BleCallback {

    void onConnectComplete(DeviceInfo deviceInfo);

    void onBondComplete(DeviceInfo deviceInfo);

    void onDisconnected();

    /** The device's status; the answer to a battery read is its percent. */
    void onStatus(byte[] status);

    /** Its features from a command frame, one byte each (0 none, else the kind). */
    void onFeatures(byte[] features);

    /** The answer to a read of a setting of this head. */
    void onResponse(short head, byte[] payload);

    /** A whole data transfer. */
    void onData(byte[] data);

    void onError(byte[] frame);

    void handleMessage(Message message);
}
