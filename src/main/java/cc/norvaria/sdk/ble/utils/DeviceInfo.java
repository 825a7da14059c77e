package cc.norvaria.sdk.ble.utils;

/**
 * What the phone knows of a device: its serial number, and the versions it reports (BLE module, software,
 * hardware) as decimal text.
 */
public class DeviceInfo {
    public String sn;
    public String bleVn;
    public String swVn;
    public String hwVn;
}
