package com.wellarix.ble;

/**
 * Declares no members; DeviceInfoManager implements it as a type.
 */
public interface DeviceInfoStore {
}
