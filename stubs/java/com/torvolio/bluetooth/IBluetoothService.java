/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): the interface of the
 * library's bound service (BluetoothService). This replacement does the Bluetooth work in BluetoothClient, in
 * the client's process, so the interface carries no calls.
 */
package com.torvolio.bluetooth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

interface IBluetoothService extends IInterface {
    abstract class Stub extends Binder implements IBluetoothService {
        static IBluetoothService asInterface(IBinder binder) {
            return (IBluetoothService) binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
