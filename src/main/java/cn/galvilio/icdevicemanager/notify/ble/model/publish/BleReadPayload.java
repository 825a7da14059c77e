package cn.galvilio.icdevicemanager.notify.ble.model.publish;

/** Read this characteristic of the service. */
public class BleReadPayload extends BlePublishData {
    public String serviceUuid;
    public String characteristicUuid;
}
