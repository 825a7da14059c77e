/*
 * UUID constants for the GATT services, characteristics and descriptor used by BluetoothLeService
 * and GattCallback, all built on the Bluetooth base UUID with a 16-bit short value. 0x180F,
 * 0x2A19, 0x180A and 0x2902 are the standard battery service, battery level, device information
 * service and client characteristic configuration values.
 */
package com.cynenix.micms.uuid;

import java.util.UUID;

public class BleUuids {

    /**
     * This vendor service's characteristics take the next short values: BluetoothLeService handles
     * ffa3 as ECG samples, ffa1 as command responses and ffa2 as step data.
     */
    public static final UUID C_SERVICE_1 = UUID.fromString("0000ffa0-0000-1000-8000-00805f9b34fb");
    public static final UUID DATA_NOTIFY_CHAR_UUID = UUID.fromString("0000ffa3-0000-1000-8000-00805f9b34fb"); //notify, read ecg data
    public static final UUID STEP_CHAR_UUID = UUID.fromString("0000ffa2-0000-1000-8000-00805f9b34fb");
    public static final UUID COMMAND_RESPONSE_CHAR_UUID = UUID.fromString("0000ffa1-0000-1000-8000-00805f9b34fb");

    public static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_LEVEL_CHAR_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    public static final UUID DEVICE_INFO_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID MANUFACTURER_NAME_CHAR_UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    public static final UUID SERIAL_NUMBER_CHAR_UUID = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    public static final UUID HARDWARE_REVISION_CHAR_UUID = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    public static final UUID FIRMWARE_REVISION_CHAR_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");

    /**
     * setCharacteristicNotify writes this descriptor to turn notifications on or off.
     */
    public static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
