package com.alvalin.blecore.gatt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts the scanner's scan on each change of the Bluetooth state: it stops when Bluetooth goes off and
 * starts again when it comes back on.
 */
class ScanStateReceiver extends BroadcastReceiver {
    final LeScanner scanner;

    ScanStateReceiver(LeScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        scanner.handler.post(new ScanRestartTask(this));
    }
}
