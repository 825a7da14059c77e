/*
 * Marks the owning BluetoothClient active, then forwards each characteristic change to it. The
 * change carries the device address, the service and characteristic UUIDs and the new value bytes.
 */
package com.torvolio.bluetooth;

import com.torvolio.bluetooth.receiver.listener.CharacterChangeListener;

import java.util.UUID;

class ClientCharacterChangeListener extends CharacterChangeListener {
    final BluetoothClient owner;

    ClientCharacterChangeListener(BluetoothClient owner) {
        this.owner = owner;
    }

    @Override // com.torvolio.bluetooth.receiver.listener.CharacterChangeListener
    public void onCharacterChanged(String address, UUID serviceUuid, UUID characterUuid, byte[] data) {
        BluetoothClient.setActive(this.owner, true);
        BluetoothClient.onCharacteristicChanged(this.owner, address, serviceUuid, characterUuid, data);
    }
}
