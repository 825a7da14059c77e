/*
 * Receives platform GATT events for DeviceController and forwards them. Characteristic and
 * descriptor traffic goes to the controller's handle methods, connection changes drive status and
 * the discovery or disconnect path, and successful discovery builds the GattServiceHelper that
 * queues the first operations. Write failures other than insufficient authentication are
 * dispatched through DeviceManager as ERROR CallbackData, and characteristic failures also reach
 * listener.onError. The controller's handle method still runs afterwards. Connect timeout 4 and
 * discovery timeout 1, both posted on the controller's handler, are cancelled here when the
 * matching event arrives.
 */
package ble.connect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.android.mltcode.blecorelib.manager.CallbackData;
import com.android.mltcode.blecorelib.manager.DeviceManager;
import com.android.mltcode.blecorelib.manager.IBleDevice;
import com.android.mltcode.blecorelib.mode.CallbackMode;

import ble.command.GattOperation;
import ble.sdk.core.impl.protocol.GattServiceHelper;
import ble.sdk.core.impl.util.Logger;

class GattCallback extends BluetoothGattCallback {
    final DeviceController controller;

    GattCallback(DeviceController controller) {
        this.controller = controller;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
        controller.handleCharacteristicChanged( characteristic);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {
        controller.handleCharacteristicRead( characteristic, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic, int status) {

        byte[] value = characteristic.getValue();
        String info = "status:" + status + "  uuid:" + characteristic.getUuid().toString() + "\n";
        // The log shows status, UUID and the written bytes as comma-separated hex, e.g. "status:0
        // uuid:…" followed by "01,A0,".
        info += DeviceController.bytesToHex(value);
        Logger.debug(controller.tag, info);

        if (status != 0) {
            if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                // For insufficient authentication the bond state is only read and discarded, so
                // nothing is reported.
                BluetoothDevice tempDevice = gatt.getDevice();
                tempDevice.getBondState();
            } else {
                controller.listener.onError("ERROR_WRITE_CHARACTERISTIC", status);
                DeviceManager.getInstance().dispatchData(new CallbackData(
                        CallbackMode.ERROR, "write error"));
            }
        }

        // Runs for every status, so the controller also receives failed writes.
        controller.handleCharacteristicWrite( characteristic, status);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                        int newState) {
        Logger.debug(controller.tag, "BluetoothGatt status=" + status);
        Log.e("testtest123","status:"+status);
        // Any state report ends the 60 s connect timeout from DeviceHandler, and resetState runs
        // before the new state is applied.
        controller.handler.removeMessages(4);
        controller.resetState();
        if (newState == BluetoothProfile.STATE_CONNECTED) {

            controller.setStatus(IBleDevice.DeviceStatus.CONNECTED);
            Logger.info(controller.tag, "DeviceControl connected");
          
            // Attempts to discover services after successful connection.
            controller.setBluetoothGatt(gatt);
           
            controller.handler.removeMessages(0);
            controller.handler.removeMessages(1);

            // Discovery starts 1 s after connecting; earlier discovery and discovery-timeout
            // messages are removed first so only one pair is pending.
            controller.handler.sendEmptyMessageDelayed(0, 1000);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Other states, such as connecting, are ignored here.
            controller.onDisconnected();
        }

    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt,
                                  BluetoothGattDescriptor descriptor, int status) {

        if (status != BluetoothGatt.GATT_SUCCESS) {
            if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                BluetoothDevice tempDevice = gatt.getDevice();
                tempDevice.getBondState();
            } else {
                Logger.debug(controller.tag, "Error on writing descriptor (" + status + ")");
                DeviceManager.getInstance().dispatchData(new CallbackData(
                        CallbackMode.ERROR, "write error"));
            }
        }

        controller.handleDescriptorWrite( descriptor, status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {

        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Success resets the retry budget and cancels the 20 s discovery timeout; a failed
            // status does nothing, so that timeout later disconnects.
            controller.reconnectCount = 0;
            controller.handler.removeMessages(1);
           
            // A new helper is built on each discovery and handed to the listener before
            // DISCOVERSERVICES_COMPLETED is announced.
            controller.serviceHelper = new GattServiceHelper(controller);
            controller.listener.setServiceHelper(controller.serviceHelper);

            controller.setStatus(IBleDevice.DeviceStatus.DISCOVERSERVICES_COMPLETED);

            controller.serviceHelper.initialize();
            controller.serviceHelper.enqueue(new GattOperation(controller));
            // One operation is appended and a second is put at the head of the helper's queue;
            // their run order depends on GattServiceHelper.
            controller.serviceHelper.enqueueFirst(new GattOperation(controller));
        }
    }
}
