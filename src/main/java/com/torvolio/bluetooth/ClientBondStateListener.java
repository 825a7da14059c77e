package com.torvolio.bluetooth;

import com.torvolio.bluetooth.receiver.listener.BondStateListener;

class ClientBondStateListener extends BondStateListener {
    final BluetoothClientImpl owner;

    ClientBondStateListener(BluetoothClientImpl owner) {
        this.owner = owner;
    }

    @Override // com.torvolio.bluetooth.receiver.listener.BondStateListener
    protected void onBondStateChanged(String address, int bondState) {
        BluetoothClientImpl.setActive(this.owner, true);
        // Only state 32 also calls onDeviceBonded; every state, including 32, goes to
        // onDeviceUpdate.
        if (bondState == 32) {
            BluetoothClientImpl.onDeviceBonded(this.owner, address);
        }
        BluetoothClientImpl.onDeviceUpdate(this.owner, address, bondState);
    }
}
