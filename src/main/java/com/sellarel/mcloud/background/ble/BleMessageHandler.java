/*
 * Carries out the helper's delayed BLE steps, keyed by message.what, on the looper of the thread
 * that constructed the helper. Message 0 ends a scan on timeout, 1 writes the init bytes to the
 * config characteristic, 2 starts service discovery, 3 disconnects and 4 looks up characteristics.
 */
package com.sellarel.mcloud.background.ble;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.abHelper.BFactory;

class BleMessageHandler extends Handler {
	private final BluetoothBleHelper owner;

	BleMessageHandler(BluetoothBleHelper bluetoothBleHelper) {
		owner = bluetoothBleHelper;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// Reports only when the scan is still running: 12289 if no matching device was seen,
			// 12290 if one was.
			if (owner.scanning) {
				owner.scanLeDevice(false);
				Message uiMessage;
				if (!owner.deviceFound) {
					uiMessage = owner.uiHandler.obtainMessage();
					uiMessage.arg1 = owner.deviceCode | BFactory.getCachedValue(owner.deviceCode) << 16;
					uiMessage.what = 12289;
					owner.uiHandler.sendMessage(uiMessage);
				} else {
					uiMessage = owner.uiHandler.obtainMessage();
					uiMessage.arg1 = owner.deviceCode | BFactory.getCachedValue(owner.deviceCode) << 16;
					uiMessage.what = 12290;
					owner.uiHandler.sendMessage(uiMessage);
				}
			}
			break;

		case 1:
			// Both the characteristic found by discoverCharacteristics and initBytes from the
			// device profile must be present; profiles without initBytes skip this write.
			if (owner.configCharacteristic != null) {
				if (owner.initBytes!=null) {
					owner.configCharacteristic.setValue(owner.initBytes);
					owner.gatt.writeCharacteristic(owner.configCharacteristic);
					Log.v("BluetoothBLEHelper", "configure 9600");
				}
			}
			break;

		case 2:
			if (owner.gatt!=null) {
				owner.gatt.discoverServices();
			}
			break;

		case 3:
			owner.gatt.disconnect();
			owner.sleepMillis(200);
			break;
		case 4:
			owner.discoverCharacteristics();
			break;

		}
		super.handleMessage(message);
	}

}
