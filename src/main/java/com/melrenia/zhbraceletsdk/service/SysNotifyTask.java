/*
 * Runnable posted 700 ms after service discovery that enables notifications on the system notify
 * characteristic through enableNotification.
 */
package com.melrenia.zhbraceletsdk.service;

class SysNotifyTask implements Runnable {

	final BraceletService.GattCallback callback;

	SysNotifyTask(final BraceletService.GattCallback callback) {
		this.callback = callback;

	}

	@Override
	public void run() {
		callback.outer.enableNotification("SYS", callback.outer.gatt,
				callback.outer.notifyCharacteristic);
	}
}
