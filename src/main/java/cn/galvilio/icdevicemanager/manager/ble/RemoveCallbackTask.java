/*
 * When it fires, cancels and removes the handler's timer stored under its key, then runs the
 * wrapped callback if there is one. The key must still map to a timer.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import cn.galvilio.icdevicemanager.util.TimeoutTask;

class RemoveCallbackTask implements TimeoutTask.BleTimeoutCallback {

	final TimeoutTask.BleTimeoutCallback callback;
	final String key;
	final BleHandler manager;

	RemoveCallbackTask(BleHandler manager, String key, TimeoutTask.BleTimeoutCallback callback) {
		this.manager = manager;
		this.key = key;
		this.callback = callback;
	}

	@Override
	public void run() {
		TimeoutTask t = manager.timers.get(key);
		t.cancel();
		manager.timers.remove(key);
		if (callback != null) {
			callback.run();
		}
	}
}
