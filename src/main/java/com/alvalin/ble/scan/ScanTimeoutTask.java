/*
 * Timeout runnable for TimedBleScanner: it reports a null device, which tells the listener no
 * match arrived before the deadline.
 */
package com.alvalin.ble.scan;

class ScanTimeoutTask implements Runnable {
    final TimedBleScanner scanner;

    ScanTimeoutTask(TimedBleScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        this.scanner.notifyFound(null);
    }
}
