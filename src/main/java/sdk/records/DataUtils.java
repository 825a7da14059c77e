package sdk.records;

import app.watch.ble.codec.BleUuids;

import com.torvolio.bluetooth.model.GattProfile;

/**
 * Helpers for the bytes that the watch sends.
 */
public class DataUtils {
    /** "01 A2 FF": each byte as two upper-case hex digits, separated by spaces. */
    public static String toHexString(byte[] value) {
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** Whether the connected watch is in its firmware-update (OAD) mode: it then lacks its own service. */
    public static boolean parseDeviceInfo(GattProfile profile) {
        return !profile.containsService(BleUuids.serviceUuid);
    }

    /** Whether an advertising record names its device (complete or shortened local name), as the watches do. */
    public static boolean matchesFilter(byte[] scanRecord) {
        for (int i = 0; i + 1 < scanRecord.length && scanRecord[i] > 0; i += (scanRecord[i] & 0xFF) + 1) {
            if (scanRecord[i + 1] == 0x08 || scanRecord[i + 1] == 0x09) {
                return true;
            }
        }
        return false;
    }

    /** A switch frame that turns its function on: [command, 1]. */
    public static boolean isEnableData(byte[] value) {
        return value.length > 1 && value[1] == 1;
    }

    /** A switch frame that turns its function off: [command, 0]. */
    public static boolean isDisableData(byte[] value) {
        return value.length > 1 && value[1] == 0;
    }
}
