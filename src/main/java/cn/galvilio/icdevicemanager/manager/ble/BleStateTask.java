/*
 * A task, run later by a task runner, that passes a captured Bluetooth adapter state value to the
 * singleton handler's state change method.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import cn.galvilio.icdevicemanager.util.TaskRunner;

class BleStateTask implements TaskRunner.Task {

	final int state;
	final BluetoothStateBroadcastReceiver receiver;

	BleStateTask(BluetoothStateBroadcastReceiver receiver, int state) {
		this.receiver = receiver;
		this.state = state;
	}

	@Override
	public void run() {
		BleHandler.getInstance().onAdapterStateChanged(state);
	}
}
