/*
 * Wraps the Bluetooth state so it can travel as event data.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/** The phone's Bluetooth state. */
public class BleStateData {
    public ICConstant.ICBleState state;
}
