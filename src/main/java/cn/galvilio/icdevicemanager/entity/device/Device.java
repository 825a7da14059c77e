package cn.galvilio.icdevicemanager.entity.device;

/** A device the app adds to the SDK, known by its MAC address ("AA:BB:CC:DD:EE:FF" or without the colons). */
public class Device {
    public String macAddr;

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    /** The same device: the same MAC, whatever its case and colons. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Device && key(macAddr).equals(key(((Device) o).macAddr));
    }

    @Override
    public int hashCode() {
        return key(macAddr).hashCode();
    }

    @Override
    public String toString() {
        return "Device{" + macAddr + "}";
    }

    private static String key(String mac) {
        return mac == null ? "" : mac.replace(":", "").toUpperCase();
    }
}
