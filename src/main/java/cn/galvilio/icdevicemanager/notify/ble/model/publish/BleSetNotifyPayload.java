package cn.galvilio.icdevicemanager.notify.ble.model.publish;

/** Switch the notifications of this characteristic of the service on or off. */
public class BleSetNotifyPayload extends BlePublishData {
    public boolean enable;
    public String serviceUuid;
    public String characteristicUuid;
}
