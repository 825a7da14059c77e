/*
 * Runnable that stops and restarts the scanner owned by the given state receiver.
 */
package com.alvalin.blecore.gatt;

class ScanRestartTask implements Runnable {
    final ScanStateReceiver receiver;

    ScanRestartTask(ScanStateReceiver scanStateReceiver) {
        receiver = scanStateReceiver;
    }

    public void run() {
        receiver.scanner.restartScan();
    }
}
