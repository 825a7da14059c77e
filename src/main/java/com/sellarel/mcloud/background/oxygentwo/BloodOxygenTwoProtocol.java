/*
 * Subclasses DeviceProtocol without overriding anything, so inherited methods run unchanged.
 */
package com.sellarel.mcloud.background.oxygentwo;

import com.sellarel.mcloud.background.device.DeviceProtocol;

public class BloodOxygenTwoProtocol extends DeviceProtocol {

}
