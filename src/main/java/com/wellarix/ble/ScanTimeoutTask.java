/*
 * Ends a scan once SCAN_PERIOD has passed, broadcasting not-found when a search-mode scan matched
 * nothing and end-of-scan in every other case.
 */
package com.wellarix.ble;

class ScanTimeoutTask implements Runnable {

    final BluetoothLeService service;

    ScanTimeoutTask(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.bluetoothAdapter.stopLeScan(service.leScanCallback);
        // Removes any further posted copy so the timeout fires once.
        service.scanTimeoutHandler.removeCallbacks(service.scanTimeoutRunnable);
        if (service.scanMode == 2 && BluetoothLeService.deviceFound == 0) {

            service.broadcastAction("com.wellarix.smartpregnant.ACTION_DEVICE_NOT_FOUD");
        } else {

            service.broadcastAction("com.wellarix.smartpregnant.ACTION_END_SCAN");
        }
    }
}
