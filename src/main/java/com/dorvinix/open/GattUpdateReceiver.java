/*
 * Switches on the broadcast's action to drive the meter. Connect and disconnect only reach the
 * meter's callback when one is set. Service discovery always hands the meter the service list, and
 * data always reaches the meter's parser.
 */
package com.dorvinix.open;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Turns BluetoothLeService's broadcasts into the meter's link callbacks and readings. */
class GattUpdateReceiver extends BroadcastReceiver {
    private final GlucoseMeterDevice device;

    GattUpdateReceiver(GlucoseMeterDevice device) {
        this.device = device;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
            if (device.gattCallback != null) {
                device.gattCallback.onConnectSuccess(null, BluetoothProfile.STATE_CONNECTED);
            }
        } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
            if (device.gattCallback != null) {
                // Every disconnect, expected or not, is reported as a connect failure.
                device.gattCallback.onConnectFailure(null);
            }
        } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            // The list comes from the service's current client, so the meter reads it right after
            // discovery.
            device.displayGattServices(device.leService.getSupportedGattServices());
            if (device.gattCallback != null) {
                device.gattCallback.onServicesDiscovered(null, 3);
            }
        } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
            // The value is the service's upper-case hex string. It is null when the broadcast
            // carried no value.
            device.parseGlucoseData(intent.getStringExtra(BluetoothLeService.EXTRA_DATA));
        }
    }
}
