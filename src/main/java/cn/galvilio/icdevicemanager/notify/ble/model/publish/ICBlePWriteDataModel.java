package cn.galvilio.icdevicemanager.notify.ble.model.publish;

/** Write the data to this characteristic of the service. */
public class ICBlePWriteDataModel extends BlePublishData {
    public byte[] data;
    public String serviceUuid;
    public String characteristicUuid;
    public ICBlePWriteDataType writeType;

    public enum ICBlePWriteDataType {
        ICBlePWriteDataTypeWriteWithResponse,
        ICBlePWriteDataTypeWriteWithoutResponse
    }
}
