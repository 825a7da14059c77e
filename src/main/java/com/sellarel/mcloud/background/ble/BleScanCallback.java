/*
 * Checks each LE scan result against the helper's current device type. A named device whose name
 * maps to a positive id is announced as an ACTION_FOUND_DEVICE broadcast and a 12288 message to
 * the UI handler. The helper is then marked as having found a device. Results without a name are
 * ignored.
 */
package com.sellarel.mcloud.background.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;

class BleScanCallback implements BluetoothAdapter.LeScanCallback {
	private final BluetoothBleHelper owner;

	BleScanCallback(BluetoothBleHelper bluetoothBleHelper) {
		owner = bluetoothBleHelper;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		String sppDevName;
		if (device == null || device.getName() == null) {
			return;
		}
		if (device.getName() != null) {
			String device_name = device.getName();
			Log.v("BluetoothBLEHelper", "dev name ="+device_name);
			sppDevName = device_name;
			device.getBluetoothClass();
			DeviceType devType = BFactory.getDeviceType(owner.deviceCode);
			int deviceId = BFactory.findIdByName(devType,sppDevName);
			// An id of zero or less means no match; nothing here suppresses repeats, so each
			// further result for a matching device sends the broadcast and message again.
			if (deviceId > 0) {
				Intent intent = new Intent("ACTION_FOUND_DEVICE");
				intent.putExtra("DEVICE", device);
				owner.context.sendBroadcast(intent);
				Message message = owner.uiHandler.obtainMessage();
				message.what = 12288;
				// arg1 carries deviceCode in the low 16 bits and the matched id above them; arg2
				// carries the RSSI, and obj carries "name|address".
				message.arg1 = owner.deviceCode | deviceId << 16;
				message.arg2 = rssi;
				message.obj = (new StringBuilder(String.valueOf(device.getName()))).append("|").append(device.getAddress()).toString();
				owner.uiHandler.sendMessage(message);
				Log.v("BluetoothBLEHelper", "send time in Ble=" + System.currentTimeMillis());
				owner.deviceFound = true;
				// State 1 records only a scan hit, so a disconnect event in this state sends no UI
				// report.
				owner.connectionState = 1;
			}
		}
	}

}
