/*
 * Gives three scale device types small case numbers 1, 2 and 3, indexed by each enum constant's
 * ordinal; every other device type keeps the default 0.
 */
package cn.galvilio.icdevicemanager.manager.worker.upload;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

class DeviceTypeSwitchMap {
    /**
     * Sized from the enum's current constant count, so each ordinal has a slot.
     */
    static final int[] $SwitchMap$cn$galvilio$icdevicemanager$model$other$ICDeviceType = new int[ICConstant.ICDeviceType.values().length];

    static {
        // Each try catches NoSuchFieldError, so a constant missing at run time leaves its slot at
        // 0 and the other entries are still filled.
        try {
            DeviceTypeSwitchMap.$SwitchMap$cn$galvilio$icdevicemanager$model$other$ICDeviceType[ICConstant.ICDeviceType.ICDeviceTypeFatScale.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            DeviceTypeSwitchMap.$SwitchMap$cn$galvilio$icdevicemanager$model$other$ICDeviceType[ICConstant.ICDeviceType.ICDeviceTypeFatScaleWithTemperature.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            DeviceTypeSwitchMap.$SwitchMap$cn$galvilio$icdevicemanager$model$other$ICDeviceType[ICConstant.ICDeviceType.ICDeviceTypeBalance.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
    }
}
