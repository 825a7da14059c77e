/*
 * A timeout callback that, when it fires, passes control back to the handler's scan interval
 * timeout logic.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import cn.galvilio.icdevicemanager.util.TimeoutTask;

class BleRefreshTask implements TimeoutTask.BleTimeoutCallback {

	final BleHandler manager;

	BleRefreshTask(BleHandler manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.onScanIntervalTimeout();
	}
}
