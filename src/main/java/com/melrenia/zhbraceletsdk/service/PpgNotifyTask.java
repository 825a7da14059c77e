/*
 * Runnable posted 1200 ms after service discovery that enables notifications on the PPG
 * characteristic through enableNotification.
 */
package com.melrenia.zhbraceletsdk.service;

class PpgNotifyTask implements Runnable {

	final BraceletService.GattCallback callback;

	PpgNotifyTask(final BraceletService.GattCallback callback) {
		this.callback = callback;

	}

	@Override
	public void run() {
		callback.outer.enableNotification("PPG", callback.outer.gatt,
				callback.outer.ppgCharacteristic);
	}
}
