package cn.galvilio.icdevicemanager.notify.ble.model.publish;

/** The parameters of a request to the BLE layer. */
public class BlePublishData {
}
