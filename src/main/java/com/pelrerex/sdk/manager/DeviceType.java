/*
 * Lists device kinds by short type code plus a mutable material value, and resolves a code and run
 * mode to a constant. fromTypeAndMode scans the constants in declaration order and returns the
 * first whose code matches and whose mode passes DeviceModeValidator. It writes runMode into that
 * constant's material. Enum constants are shared, so this change is seen by every holder of that
 * constant.
 */
package com.pelrerex.sdk.manager;

import app.sleep.util.FormatUtils;

public enum DeviceType {
    DEVICE_TYPE_PHONE(-1, 0),
    DEVICE_TYPE_Z2(0x09, 0),
    DEVICE_TYPE_Z3(0x04, 0),
    DEVICE_TYPE_PILLOW(0x03, 0),
    DEVICE_TYPE_Z4(22, 4),
    DEVICE_TYPE_Z4_TWB(26, 0),
    DEVICE_TYPE_Z4_TWP(27, 0),
    DEVICE_TYPE_SLEEPDOT(10, 0),
    DEVICE_TYPE_SLEEPDOT_502(16, 0),
    DEVICE_TYPE_SLEEPDOT_502T(17, 0),
    DEVICE_TYPE_NOX1(0x02, 0),
    DEVICE_TYPE_NOX_2B(0x0B,0),
    DEVICE_TYPE_NOX_2W(0x0C,0),
    DEVICE_TYPE_NOX_SAW(23,0),
    DEVICE_TYPE_NOX_SAB(24,0),
   ;

    private short deviceType;
    private int material;

    DeviceType(int deviceType, int material) {
        this.deviceType = (short) deviceType;
        this.material = material;
    }

    public void setMaterial(int material) {
        this.material = material;
    }

    public short getDeviceType() {
        return deviceType;
    }

    public int getMaterial() {
        return material;
    }

    public static DeviceType fromString(String name) {
       // Only when FormatUtils.isDateRange accepts name is it split on '-', with the first two
       // parts parsed as type and mode; otherwise null is returned.
       if (FormatUtils.isDateRange(name)) {
            String[] tmp = name.split("-");
            return fromTypeAndMode(Short.valueOf(tmp[0]), Integer.valueOf(tmp[1]));
        }
        return null;
    }

    public static DeviceType fromType(short deviceType) {
        // Passes mode 0, so for Z4, code 22 needing mode 3 or 4, it returns null; for the other
        // types it resets material to 0.
        return fromTypeAndMode(deviceType, 0);
    }

    /**
     * 根据设备类型和运行模式来返回DeviceType
     * @param deviceType 设备类型
     * @param runMode 运行模式，不是所有的设备都有固定的运行模式，如果没有运行模式，传0
     */
    public static DeviceType fromTypeAndMode(short deviceType, int runMode) {
        for (DeviceType element : values()) {
            if (element.getDeviceType() == deviceType && DeviceModeValidator.isValidForDevice(deviceType, runMode)) {
                element.setMaterial(runMode);
                return element;
            }
        }
        // Returned when no code matches or the mode is out of range for the matching type.
        return null;
    }
}
