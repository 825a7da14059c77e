package com.sellarel.mcloud.background;

/**
 * Per-device entry in MMeasureService.deviceStateMap. Closing clears both keys and sets state to
 * DISCONNECTED.
 */
public class DeviceInfo2 {

    public MMeasureService.ConnectionState state;
    public DeviceType deviceType;
    public DeviceType childType;
    public String searchKey;
    public String openKey;
}
