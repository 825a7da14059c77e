package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/** A characteristic of the service that was read, notified (with its value) or written. */
public class BleCharacteristicData {
    public BleCharacteristicInfo characteristic;
    public String serviceUuid;
    public byte[] value;
}
