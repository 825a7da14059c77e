/*
 * Wraps a device's connection state so it can travel as event data.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/** A device's connection state. */
public class BleConnectStateData {
    public ICConstant.ICDeviceConnectState state;
}
