package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/** A characteristic: its UUID and its properties (ICBleUBaseModel.ICBleCharacteristicProperty flags). */
public class BleCharacteristicInfo {
    public String uuid;
    public Integer properties;
}
