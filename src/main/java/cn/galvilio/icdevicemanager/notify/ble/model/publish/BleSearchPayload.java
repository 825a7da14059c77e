package cn.galvilio.icdevicemanager.notify.ble.model.publish;

/** Search for (or stop searching for) the device of this MAC address. */
public class BleSearchPayload extends BlePublishData {
    public String macAddr;
}
