/*
 * Acts on each scan result according to the service's scanMode. In search mode it stops the scan,
 * broadcasts and sets deviceFound once both address and name equal the target. In add mode it
 * stores every device seen with its signal strength and broadcasts each one; other results are
 * only logged.
 */
package com.wellarix.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ScanResultHandler implements BluetoothAdapter.LeScanCallback {

    final BluetoothLeService service;

    ScanResultHandler(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int i, byte[] bytes) {
        System.out.println("Device Address : " + device.getAddress() + "Device Name : " + device.getName());
        if (service.scanMode == 2 && device.getAddress().equals(service.deviceAddress) && service.deviceName.equals(device.getName())) {
            // Stopping here leaves the timeout posted, so ScanTimeoutTask still runs and, with
            // deviceFound set, sends the end-scan broadcast.
            service.bluetoothAdapter.stopLeScan(service.leScanCallback);
            service.broadcastAction("com.wellarix.smartpregnant.ACTION_DEVICE_FOUD");
            BluetoothLeService.deviceFound = 1;
            System.out.println("mmmmmmmmmmmmmmmmmmmmmmm");
        } else if (service.scanMode == 1) {
            // Overwritten by each result, so receivers must read the device and signal strength on
            // every broadcast.
            service.bluetoothDevice = device;
            service.rssi = i;
            service.broadcastAction("com.wellarix.smartpregnant.ACTION_ADD_DEVICE");
        }
    }
}
