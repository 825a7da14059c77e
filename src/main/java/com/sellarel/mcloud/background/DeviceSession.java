package com.sellarel.mcloud.background;

/**
 * Per-device entry in MMeasureService.deviceStateMap. Closing clears both keys (address, the device
 * asked for; handle, the device opened) and sets state to DISCONNECTED.
 */
public class DeviceSession {

    public MMeasureService.ConnectionState state;
    public DeviceType deviceType;
    public DeviceType childType;
    public String address;
    public String handle;
}
