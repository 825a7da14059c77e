package com.torvolio.bluetooth;

import com.torvolio.bluetooth.receiver.listener.RssiListener;

/**
 * Marks the owner active, then passes the RSSI event on by address.
 */
class ClientRssiListener extends RssiListener {
    final BluetoothClientImpl owner;

    ClientRssiListener(BluetoothClientImpl owner) {
        this.owner = owner;
    }

    @Override // com.torvolio.bluetooth.receiver.listener.RssiListener
    protected void onRssi(int value, int address) {
        BluetoothClientImpl.setActive(this.owner, true);
        BluetoothClientImpl.onRssi(this.owner, address);
    }
}
