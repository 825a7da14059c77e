/*
 * Runs DeviceController's connection steps on the main looper, keyed by literal codes 0–4 that
 * match the controller's MSG_ constants. Connect (3) resolves the target, starts connectGatt and
 * arms a 60 s connect timeout (4). GattCallback cancels that timeout on any state change and
 * schedules discovery (0), which arms a 20 s discovery timeout (1). Reconnect (2) is posted by the
 * controller after unexpected drops and re-enters the connect path through connectDevice or
 * connectAddress. Controller fields are read and written directly rather than through accessors.
 */
package ble.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.mltcode.blecorelib.manager.DeviceManager;
import com.android.mltcode.blecorelib.manager.IBleDevice;

import ble.sdk.core.impl.storage.Prefs;
import ble.sdk.core.impl.util.BleUtils;
import ble.sdk.core.impl.util.Logger;

class DeviceHandler extends Handler {
    final DeviceController controller;
    
    DeviceHandler(DeviceController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {

        Logger.verbose(controller.tag, "msg == " + msg);

        super.handleMessage(msg);
        switch (msg.what) {
            case 0: // discover services
                controller.setStatus(IBleDevice.DeviceStatus.DISCOVERSERVICESING);
                if (controller.bluetoothGatt != null) {
                    controller.bluetoothGatt.discoverServices();

                    controller.handler.removeMessages(1);
                    controller.handler.sendEmptyMessageDelayed(1, 20 * 1000);
                }
                Logger.debug(controller.tag, "start discover service");

                break;
            case 1: // service discovery timed out
                controller.handleDiscoverTimeout();
                Logger.debug(controller.tag, "not discovered service uuid");
                break;
            case 2: // auto reconnect
                // The stored limit defaults to 0, so no reconnect happens unless it is set. With a
                // limit of 3, attempts run while reconnectCount is 0, 1 and 2, and the fourth
                // message reports false.
                int reconnectCount = Prefs.getInstance().getInt("key_auto_connect_cout", 0);
                if (controller.reconnectCount < reconnectCount && !controller.userDisconnected) {
                    controller.reconnectCount++;
                    removeMessages(2);
                    // Reuses the last BluetoothDevice when one is set, otherwise reconnects by the
                    // saved address string.
                    BluetoothDevice bluetoothDevicel = controller.getBluetoothDevice();
                    if (bluetoothDevicel != null) {
                        controller.connectDevice(bluetoothDevicel);
                    } else {
                        controller.connectAddress(controller.address);
                    }
                    DeviceManager.getInstance().notifyAutoConnectStateChange(true, controller.reconnectCount);
                } else {
                    DeviceManager.getInstance().notifyAutoConnectStateChange(false, controller.reconnectCount);
                }
                break;
            case 3: { // connect
                BluetoothDevice device = null;
                // An address string becomes a device through the system adapter; any other obj
                // leaves device null and falls to the failure report below.
                if (msg.obj instanceof String) {
                    BluetoothManager bluetoothManager =
                            (BluetoothManager) controller.context.getSystemService(Context.BLUETOOTH_SERVICE);
                    device = bluetoothManager.getAdapter().getRemoteDevice((String) msg.obj);
                } else if (msg.obj instanceof BluetoothDevice) {
                    device = (BluetoothDevice) msg.obj;
                }
                String errMsg;
                if (controller.context != null) {
                    if (device != null) {
                        Log.e("testtest123","connect start++++" );
                        // Cleared by GattCallback.onConnectionStateChange; if no state callback
                        // arrives within 60 s, message 4 treats the attempt as a disconnect.
                        controller.handler.sendEmptyMessageDelayed(4,60000);
                        controller.setBluetoothDevice(device);
                        // Clearing this makes a drop of the new link count as unexpected, so
                        // reconnect rules apply.
                        ConnectState.skipReconnect = false;
                        // autoConnect is false, requesting a direct connection; the returned
                        // handle becomes the controller's bluetoothGatt that closeGatt later
                        // closes.
                        controller.bluetoothGatt = device.connectGatt(controller.context, false,
                                controller.gattCallback);
                        String deviceName = device.getName();
                        controller.address = device.getAddress();
                        if (!TextUtils.isEmpty(deviceName)) {
                            // The name is cached per address only when the device reports one, and
                            // deviceKey is then read back from that cache.
                            BleUtils.saveDeviceInfo(controller.context, controller.address, deviceName);
                        }
                        controller.deviceKey = BleUtils.getDeviceInfo(controller.context, controller.address, null);
                        // A started connection exits here; the code below runs only when the
                        // context or device is missing and reports failure.
                        break;
                    }
                    errMsg = "BluetoothAdapter is null";
                } else {
                    errMsg = "Context is null";
                }
                Log.e("testtest123",errMsg+controller.connectListener );

                if(null != controller.connectListener) {
                    controller.connectListener.onConnectFailure(errMsg);
                }
            }

            break;

            case 4: // connect timed out
                Log.e("testtest123","gattcallback timeout" );
                // Handled like a real drop: the GATT is closed and the reconnect rules in
                // onDisconnected apply.
                controller.onDisconnected();

                break;
        }
    }
}
