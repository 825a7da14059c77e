/*
 * Watches LE scan results for the bracelet address saved in the settings. On a match it stops this
 * scan before connecting, so the scan does not keep reporting while the connection starts.
 */
package com.melrenia.zhbraceletsdk.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/** Connects to the remembered bracelet when the scan sees it. */
class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {

	final BraceletService service;

	DeviceScanCallback(BraceletService service) {
		this.service = service;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		if (device.getAddress().equals(service.settings.getDeviceAddress())) {
			service.bluetoothAdapter.stopLeScan(this);
			service.connectDevice(device.getAddress());
		}
	}
}
