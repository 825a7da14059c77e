package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/** The characteristic of the service whose notifications were switched on (enabled) or off. */
public class BleNotifyData {
    public BleCharacteristicInfo characteristic;
    public String serviceUuid;
    public boolean enabled;
}
