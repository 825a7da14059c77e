/*
 * Links a BluetoothClient to the bound Bluetooth service. On connect it stores the binder, wrapped
 * as IBluetoothService, on the owner and runs any work the owner queued. On disconnect it clears
 * that reference.
 */
package com.torvolio.bluetooth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BluetoothServiceConnection implements ServiceConnection {
    final BluetoothClient owner;

    BluetoothServiceConnection(BluetoothClient owner) {
        this.owner = owner;
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.owner.service = IBluetoothService.Stub.asInterface(service);
        // Runs after the assignment above, so the queued work can use the new service.
        this.owner.runPending();
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName name) {
        this.owner.service = null;
    }
}
