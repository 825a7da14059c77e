/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): the binder that the
 * library's service (BluetoothService) hands to each client, one for the process.
 */
package com.torvolio.bluetooth;

class BluetoothServiceImpl extends IBluetoothService.Stub {
    private static final BluetoothServiceImpl INSTANCE = new BluetoothServiceImpl();

    static BluetoothServiceImpl getInstance() {
        return INSTANCE;
    }
}
