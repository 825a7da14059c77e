package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/** The properties of a characteristic, as bit flags of the SDK's own (each getValue() one bit, UnSupport none). */
public class ICBleUBaseModel {
    public enum ICBleCharacteristicProperty {
        ICBleCharacteristicPropertyUnSupport(0),
        ICBleCharacteristicPropertyRead(1),
        ICBleCharacteristicPropertyWrite(2),
        ICBleCharacteristicPropertyWriteWithoutResponse(4),
        ICBleCharacteristicPropertyNotify(8);

        private final int value;

        ICBleCharacteristicProperty(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
