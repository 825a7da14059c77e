package com.renvolix.android.ble.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.nio.charset.StandardCharsets;

/**
 * The GATT link to one Mio device; it connects on construction and discovers the device's services.
 */
public class MioDeviceConnection {
    private static final String TAG = "MioDeviceConnection";
    private final BluetoothGatt gatt;
    private BluetoothGattCharacteristic mobileMsg;

    MioDeviceConnection(Context context, BluetoothDevice device) {
        gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    mobileMsg = null;
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                BluetoothGattService service = gatt.getService(MioHelper.MIO_SERVICE);
                if (status == BluetoothGatt.GATT_SUCCESS && service != null) {
                    mobileMsg = service.getCharacteristic(MioHelper.MOBILE_MSG_CHARACTERISTIC);
                }
            }
        });
    }

    /** Whether the device is connected and takes the phone's messages (calls, SMS). */
    public boolean isSupportMoblieEvent() {
        return mobileMsg != null;
    }

    /** Closes the link; the connection is not used again. */
    void close() {
        gatt.close();
    }

    /** Sends a message of this kind; a text longer than the packet is cut. */
    public void SendMobileMsg(byte kind, String text) {
        BluetoothGattCharacteristic msg = mobileMsg;
        if (msg == null) {
            Log.w(TAG, "the device takes no messages");
            return;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(19, bytes.length);
        while (n > 0 && n < bytes.length && (bytes[n] & 0xC0) == 0x80) n--;
        byte[] packet = new byte[1 + n];
        packet[0] = kind;
        System.arraycopy(bytes, 0, packet, 1, packet.length - 1);
        msg.setValue(packet);
        gatt.writeCharacteristic(msg);
    }
}
