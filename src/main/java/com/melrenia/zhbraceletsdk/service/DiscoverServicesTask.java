/*
 * Runnable that starts GATT service discovery on the given connection, posted 500 ms after
 * connecting.
 */
package com.melrenia.zhbraceletsdk.service;

import android.bluetooth.BluetoothGatt;

class DiscoverServicesTask implements Runnable {

	final BraceletService.GattCallback callback;
	final BluetoothGatt gatt;

	DiscoverServicesTask(final BraceletService.GattCallback callback, final BluetoothGatt gatt) {
		this.callback = callback;
		this.gatt = gatt;

	}

	@Override
	public void run() {
		gatt.discoverServices();
	}
}
