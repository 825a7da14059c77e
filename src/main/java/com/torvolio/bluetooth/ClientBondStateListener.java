/*
 * Forwards bond-state changes to the owning BluetoothClient. It first marks the client active on
 * every change, then reports bonding and device updates as described below.
 */
package com.torvolio.bluetooth;

import com.torvolio.bluetooth.receiver.listener.BondStateListener;

class ClientBondStateListener extends BondStateListener {
    final BluetoothClient owner;

    ClientBondStateListener(BluetoothClient owner) {
        this.owner = owner;
    }

    @Override // com.torvolio.bluetooth.receiver.listener.BondStateListener
    protected void onBondStateChanged(String address, int bondState) {
        BluetoothClient.setActive(this.owner, true);
        // Only state 32 also reports the device as bonded. Every state, 32 included, is still
        // passed on as a device update.
        if (bondState == 32) {
            BluetoothClient.onDeviceBonded(this.owner, address);
        }
        BluetoothClient.onDeviceUpdate(this.owner, address, bondState);
    }
}
