package com.sellarel.mcloud.background.codec;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * Bluetooth addresses and pairing for the classic links: whether a text is a device address, the serial port
 * service the RFCOMM sockets connect to, and the PIN and confirmation of a pairing.
 */
public class AddressValidator {
    public static UUID serviceUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** True for an address such as "00:11:22:AA:BB:CC" (upper-case hex). */
    public static boolean isValid(String address) {
        return BluetoothAdapter.checkBluetoothAddress(address);
    }

    /** Sets the PIN that the pairing with the device uses, through the device class's setPin(byte[]). */
    public static boolean setPin(Class<?> deviceClass, BluetoothDevice device, String pin) throws Exception {
        return (Boolean) deviceClass.getMethod("setPin", byte[].class).invoke(device, pin.getBytes());
    }

    public static boolean confirmPairing(BluetoothDevice device) {
        return device.setPairingConfirmation(true);
    }
}
