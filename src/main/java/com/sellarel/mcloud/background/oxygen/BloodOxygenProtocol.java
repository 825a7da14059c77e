/*
 * Subclasses DeviceProtocol without overriding anything, so inherited methods run unchanged.
 */
package com.sellarel.mcloud.background.oxygen;

import com.sellarel.mcloud.background.device.DeviceProtocol;

public class BloodOxygenProtocol extends DeviceProtocol {

}
