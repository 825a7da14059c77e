/*
 * Turns byte arrays, and the current values of GATT characteristics and descriptors, into readable
 * uppercase hex strings through bytesToHex.
 */
package app.ble.util;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * 十六进制工具类
 */
public class HexUtils {
    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * 十六进制转换方法
     */
    public static String characteristicToHex(BluetoothGattCharacteristic characteristic) {
        final byte[] data = characteristic.getValue();
        return bytesToHex(data);
    }

    public static String descriptorToHex(BluetoothGattDescriptor descriptor) {
        final byte[] data = descriptor.getValue();
        return bytesToHex(data);
    }

    public static String bytesToHex(byte[] value) {
        if (value != null && value.length != 0) {
            // Each byte takes two hex digits plus a dash, with no dash after the last, so n bytes
            // need 3n-1 chars. For example, {0x0A, 0xFF} gives "(0x) 0A-FF". Null or empty input
            // returns an empty string.
            final char[] hexChars = new char[3 * value.length - 1];
            for (int j = 0; j < value.length; j++) {
                final int v = value[j] & 0xFF;
                hexChars[j * 3] = hexDigits[v >>> 4];
                hexChars[j * 3 + 1] = hexDigits[v & 0x0F];
                if ((j != value.length - 1)) {
                    hexChars[j * 3 + 2] = '-';
                }
            }

            return "(0x) " + new String(hexChars);
        }
        return "";
    }

}
