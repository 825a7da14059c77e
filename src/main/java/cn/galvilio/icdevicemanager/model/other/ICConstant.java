package cn.galvilio.icdevicemanager.model.other;

/**
 * The SDK's enumerations. The ordinals of ICDeviceType and ICDeviceCommunicationType are kept in the device
 * cache, and the ordinals of ICSexType, ICBFAType and ICPeopleType go to the scale and to the body calculator,
 * so the order of their constants matters.
 */
public class ICConstant {

    public enum ICBleState {
        ICBleStateUnknown,
        ICBleStateUnsupported,
        ICBleStatePoweredOff,
        ICBleStatePoweredOn
    }

    public enum ICDeviceType {
        ICDeviceTypeUnKnown,
        ICDeviceTypeWeightScale,
        ICDeviceTypeFatScale,
        ICDeviceTypeFatScaleWithTemperature,
        ICDeviceTypeBalance,
        ICDeviceTypeKitchenScale,
        ICDeviceTypeRuler
    }

    public enum ICDeviceCommunicationType {
        ICDeviceCommunicationTypeConnect,
        ICDeviceCommunicationTypeBroadcast
    }

    public enum ICDeviceConnectState {
        ICDeviceConnectStateConnected,
        ICDeviceConnectStateDisconnected
    }

    public enum ICAddDeviceCallBackCode {
        ICAddDeviceCallBackCodeSuccess,
        ICAddDeviceCallBackCodeFailedAndSDKNotInit,
        ICAddDeviceCallBackCodeFailedAndExist,
        ICAddDeviceCallBackCodeFailedAndDeviceParamError
    }

    public enum ICRemoveDeviceCallBackCode {
        ICRemoveDeviceCallBackCodeSuccess,
        ICRemoveDeviceCallBackCodeFailedAndSDKNotInit,
        ICRemoveDeviceCallBackCodeFailedAndNotExist,
        ICRemoveDeviceCallBackCodeFailedAndDeviceParamError
    }

    public enum ICSettingCallBackCode {
        ICSettingCallBackCodeSuccess,
        ICSettingCallBackCodeFailed,
        ICSettingCallBackCodeFunctionIsNotSupport
    }

    /** The weight unit, with the value the scale sends and is sent. */
    public enum ICWeightUnit {
        ICWeightUnitKg(0),
        ICWeightUnitLb(1),
        ICWeightUnitSt(2);

        private final int value;

        ICWeightUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The unit of the value; kg for a value the SDK does not know. */
        public static ICWeightUnit fromValue(int value) {
            for (ICWeightUnit unit : values()) {
                if (unit.value == value) {
                    return unit;
                }
            }
            return ICWeightUnitKg;
        }
    }

    public enum ICKitchenScaleUnit {
        ICKitchenScaleUnitG;

        /** The unit of the value the kitchen scale sends; grams for a value the SDK does not know. */
        public static ICKitchenScaleUnit fromValue(int value) {
            return value >= 0 && value < values().length ? values()[value] : ICKitchenScaleUnitG;
        }
    }

    public enum ICRulerUnit {
        ICRulerUnitInch
    }

    public enum ICRulerMeasureMode {
    }

    public enum ICMeasureStep {
    }

    public enum ICSexType {
        ICSexTypeMale,
        ICSexTypeFemal
    }

    /** Whether body fat is computed with the body's water counted in. */
    public enum ICBFAType {
        ICBFATypeContainWater,
        ICBFATypeNoContainWater
    }

    public enum ICPeopleType {
        ICPeopleTypeNormal
    }
}
