/*
 * Passes Bluetooth adapter on/off broadcasts to the owning ConnectState's device controller.
 * onReceive first turns the intent action into a code (0 for an adapter state change, -1 for
 * anything else). For a state change it then reads the new state, calling setEnabled(false) on
 * STATE_OFF and setEnabled(true) on STATE_ON.
 */
package ble.connect;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothStateReceiver
extends BroadcastReceiver {
    final ConnectState service;

    BluetoothStateReceiver(ConnectState service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int b;
        String RS;
        RS = intent.getAction();
        switch (RS){
            case BluetoothAdapter.ACTION_STATE_CHANGED:{
                b = 0;
                break;
            }
            default: {
                b = -1;
                break;
            }
        }

        switch (b){
            case 0:{
                // A missing extra defaults to 0, which matches neither case, so nothing happens;
                // transitional states such as turning on are also ignored.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)){
                    case BluetoothAdapter.STATE_OFF:{
                        // bleManager is only set once ConnectState.initializeManager runs, so a
                        // broadcast that arrives earlier is dropped.
                        if (this.service.bleManager != null) {
                            this.service.bleManager.setEnabled(false);
                        }
                        break;
                    }
                    case  BluetoothAdapter.STATE_ON:{
                        if (this.service.bleManager != null) {
                            this.service.bleManager.setEnabled(true);
                        }
                        break;
                    }
                }
            }

        }

    }
}
