package com.torvolio.bluetooth;

import com.torvolio.bluetooth.receiver.listener.CharacterChangeListener;

import java.util.UUID;

/**
 * Marks the owner active, then passes each characteristic change on with its address, UUIDs and
 * bytes.
 */
class ClientCharacterChangeListener extends CharacterChangeListener {
    final BluetoothClientImpl owner;

    ClientCharacterChangeListener(BluetoothClientImpl owner) {
        this.owner = owner;
    }

    @Override // com.torvolio.bluetooth.receiver.listener.CharacterChangeListener
    public void onCharacterChanged(String address, UUID serviceUuid, UUID characterUuid, byte[] data) {
        BluetoothClientImpl.setActive(this.owner, true);
        BluetoothClientImpl.onCharacteristicChanged(this.owner, address, serviceUuid, characterUuid, data);
    }
}
