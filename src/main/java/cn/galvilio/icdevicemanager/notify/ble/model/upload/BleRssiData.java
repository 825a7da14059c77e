package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/** The signal strength of a connected device (dBm). */
public class BleRssiData {
    public int rssi;
}
