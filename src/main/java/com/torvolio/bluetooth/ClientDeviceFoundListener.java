package com.torvolio.bluetooth;

import com.torvolio.bluetooth.receiver.listener.DeviceFoundListener;

/**
 * Marks the owning BluetoothClient active, then forwards each discovered device's address and
 * signal strength to its onDeviceFound.
 */
class ClientDeviceFoundListener extends DeviceFoundListener {
    final BluetoothClient owner;

    ClientDeviceFoundListener(BluetoothClient owner) {
        this.owner = owner;
    }

    @Override // com.torvolio.bluetooth.receiver.listener.DeviceFoundListener
    protected void onDeviceFound(String address, int rssi) {
        BluetoothClient.setActive(this.owner, true);
        BluetoothClient.onDeviceFound(this.owner, address, rssi);
    }
}
