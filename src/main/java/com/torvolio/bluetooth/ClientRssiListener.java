package com.torvolio.bluetooth;

import com.torvolio.bluetooth.receiver.listener.RssiListener;

/**
 * Marks the owning BluetoothClient active on every RSSI callback and forwards only the callback's
 * second argument to the client's onRssi.
 */
class ClientRssiListener extends RssiListener {
    final BluetoothClient owner;

    ClientRssiListener(BluetoothClient owner) {
        this.owner = owner;
    }

    @Override // com.torvolio.bluetooth.receiver.listener.RssiListener
    protected void onRssi(int value, int address) {
        BluetoothClient.setActive(this.owner, true);
        BluetoothClient.onRssi(this.owner, address);
    }
}
