/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): hears that a device notified a characteristic's value.
 */
package com.torvolio.bluetooth.receiver.listener;

import java.util.UUID;

public abstract class CharacterChangeListener {
    public abstract void onCharacterChanged(String address, UUID service, UUID character, byte[] value);
}
