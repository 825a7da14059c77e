/*
 * A mutable record of one known device: identifiers, log tag, advertised services, classified type
 * and sub types, communication mode, platform device and GATT handles, connection state and signal
 * strength. All fields are public and set directly.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

public class DeviceInfo {
    public String identifier;
    public String tag;
    public List<String> services;
    public ICConstant.ICDeviceType deviceType;
    public int subType;
    public int deviceSubType;
    public ICConstant.ICDeviceCommunicationType communicationType;
    public String name;
    public BluetoothDevice device;
    public BluetoothGatt gatt;
    public ICConstant.ICDeviceConnectState connectState;
    public int signalStrength;
}
