package com.torvolio.temp.connector.util;

import com.torvolio.temp.connector.bean.DeviceType;

import java.nio.charset.StandardCharsets;

/**
 * A patch's model, from the name in its advertising record.
 */
public class DeviceTypeResolver {
    /** The model whose name the record's local name is, or null. */
    public static DeviceType resolve(byte[] scanRecord) {
        for (int i = 0; scanRecord != null && i + 1 < scanRecord.length && scanRecord[i] > 0; i += scanRecord[i] + 1) {
            int type = scanRecord[i + 1];
            if ((type == 0x08 || type == 0x09) && i + scanRecord[i] < scanRecord.length) {
                String name = new String(scanRecord, i + 2, scanRecord[i] - 1, StandardCharsets.UTF_8);
                for (DeviceType deviceType : DeviceType.values()) {
                    if (deviceType.name().equalsIgnoreCase(name)) {
                        return deviceType;
                    }
                }
            }
        }
        return null;
    }

    /** A known model reconnects by itself. */
    public static boolean isSupported(DeviceType type) {
        return type != null;
    }
}
