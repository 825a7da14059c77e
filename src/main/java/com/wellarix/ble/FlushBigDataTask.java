/*
 * Runnable run on its own thread when a T1 transfer ends, flushing buffered T1 data through
 * BleBigDataUtil.
 */
package com.wellarix.ble;

class FlushBigDataTask implements Runnable {

    final BluetoothLeService service;

    FlushBigDataTask(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        BleBigDataUtil.flushT1Data();
    }
}
