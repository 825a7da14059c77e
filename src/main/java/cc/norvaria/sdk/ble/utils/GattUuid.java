package cc.norvaria.sdk.ble.utils;

import java.util.UUID;

/**
 * The device's GATT layout. Its main service takes the phone's packets (WRITE) and control frames (CONTROL_WRITE),
 * and notifies the answers to the packets (RESPONSE), data frames (DATA), control frames (CONTROL_NOTIFY) and its
 * status (STATUS). Some devices also have a name service and an OTA service.
 */
public class GattUuid {
    public static final UUID CLIENT_CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final UUID MAIN_SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID RESPONSE = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final UUID DATA = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");
    public static final UUID CONTROL_WRITE = UUID.fromString("0000ff04-0000-1000-8000-00805f9b34fb");
    public static final UUID CONTROL_NOTIFY = UUID.fromString("0000ff05-0000-1000-8000-00805f9b34fb");
    public static final UUID STATUS = UUID.fromString("0000ff06-0000-1000-8000-00805f9b34fb");

    public static final UUID NAME_SERVICE = UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb");
    public static final UUID NAME = UUID.fromString("0000ff11-0000-1000-8000-00805f9b34fb");

    public static final UUID OTA_SERVICE = UUID.fromString("0000ff20-0000-1000-8000-00805f9b34fb");
    public static final UUID OTA = UUID.fromString("0000ff21-0000-1000-8000-00805f9b34fb");
    public static final UUID COMMAND = UUID.fromString("0000ff22-0000-1000-8000-00805f9b34fb");
}
