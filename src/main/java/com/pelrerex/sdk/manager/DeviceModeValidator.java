/*
 * Checks a run mode against the range allowed for a device type: 0 to 6 for the pillow type, 3 to
 * 4 for Z4, and any value for other types.
 */
package com.pelrerex.sdk.manager;

public class DeviceModeValidator {

    public static boolean isValidForDevice(short deviceType, int runMode) {
        if (deviceType == DeviceType.DEVICE_TYPE_PILLOW.getDeviceType()) {
            return runMode >= 0 && runMode <= 6;
        } else if (deviceType == DeviceType.DEVICE_TYPE_Z4.getDeviceType()) {
            return runMode >= 3 && runMode <=4;
        }
        return true;
    }
}
