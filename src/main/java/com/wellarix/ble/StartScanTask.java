/*
 * Runnable posted by initBluetooth, at once or after 2000 ms, that starts the scan through
 * startLeScan.
 */
package com.wellarix.ble;

class StartScanTask implements Runnable {

    final BluetoothLeService service;

    StartScanTask(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.startLeScan();
    }
}
