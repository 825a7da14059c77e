/*
 * Flushes buffered sleep data, then sets the suffix to the last two characters of deviceAddress
 * plus a hyphen, so an address ending in 3F gives "3F-".
 */
package com.wellarix.ble;

class SendDeviceSuffixTask implements Runnable {

    final BluetoothLeService service;

    SendDeviceSuffixTask(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        BleBigDataUtil.flushSleepData();
        BleBigDataUtil.setSuffix(service.deviceAddress.substring(service.deviceAddress.length() - 2) + "-");
    }
}
