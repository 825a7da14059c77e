/*
 * Holds one scan result: the device's name, MAC address, type, sub-type, communication type and
 * signal strength. Each field is public and has a setter that only assigns it, with no checks, so
 * null or odd values pass through unchanged.
 */
package cn.galvilio.icdevicemanager.entity.common;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/** A device found by a scan, as the SDK hands it to a ScanDeviceCallback. */
public class ScanDeviceInfo {
    public String name;
    public String macAddr;
    public ICConstant.ICDeviceType type;
    public int subType;
    public ICConstant.ICDeviceCommunicationType communicationType;
    public int rssi;

    public void setName(String name) {
        this.name = name;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setType(ICConstant.ICDeviceType type) {
        this.type = type;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setCommunicationType(ICConstant.ICDeviceCommunicationType communicationType) {
        this.communicationType = communicationType;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
