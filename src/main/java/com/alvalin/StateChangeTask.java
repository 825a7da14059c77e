/*
 * Runs on the manager's handler to act on an adapter state posted by BluetoothStateReceiver.
 * STATE_ON calls the manager's turned-on handling. STATE_OFF sets bleState to 0, resets the
 * command queue if present and tells every ConnectionListener the link is gone. Any other state,
 * such as turning on or off, does nothing.
 */
package com.alvalin;

import android.bluetooth.BluetoothAdapter;

import com.alvalin.ble.callback.ConnectionListener;
import com.alvalin.ble.callback.Listener;
import com.alvalin.protocal.log.BleLog;

class StateChangeTask implements Runnable {
    final BluetoothStateReceiver receiver;
    final int state;

    StateChangeTask(BluetoothStateReceiver receiver, int state) {
        this.receiver = receiver;
        this.state = state;
    }

    @Override
    public void run() {
        if (BluetoothAdapter.STATE_ON == state) {
            receiver.queue.onBluetoothTurnedOn();
        } else if (BluetoothAdapter.STATE_OFF == state) {
            BleLog.i("SmartBle", "BluetoothAdapter.STATE_OFF");
            receiver.queue.bleState = 0;
            if (receiver.queue.cmdQueue != null) {
                receiver.queue.cmdQueue.reset();
            }
            for (Listener l : receiver.queue.listeners) {
                if (l instanceof ConnectionListener) {
                    ((ConnectionListener) l).onDisconnected();
                }
            }
        }
    }
}
