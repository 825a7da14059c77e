package cn.galvilio.icdevicemanager.callback;

import cn.galvilio.icdevicemanager.entity.common.ScanDeviceInfo;

/** Gets each device that a scan finds. */
public interface ScanDeviceCallback {
    void onDeviceInfo(ScanDeviceInfo device);
}
