/*
 * Forwards Bluetooth adapter state broadcasts to the manager. When the new state differs from the
 * previous one, it posts a StateChangeTask to the manager's handler, which then processes the
 * state.
 */
package com.alvalin;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvalin.protocal.log.BleLog;

class BluetoothStateReceiver extends BroadcastReceiver {

    final SmartBleManager queue;

    BluetoothStateReceiver(SmartBleManager queue) {
        this.queue = queue;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 marks a missing extra. If both extras are missing they compare equal, so nothing is
        // posted.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        int prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1);
        BleLog.i("SmartBle", "onReceive. state = " + state + ", prevState = " + prevState);
        if (state != prevState) {
            queue.handler.post(new StateChangeTask(this, state));
        }
    }
}
