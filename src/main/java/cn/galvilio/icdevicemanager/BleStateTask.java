/*
 * Passes the manager's Bluetooth state to the listener's onBleState when run. The state is read
 * from manager.bleState when the task executes, not when it is built.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.util.TaskRunner;

class BleStateTask implements TaskRunner.Task {
    final DeviceManager manager;
    final DeviceManagerListener listener;

    BleStateTask(DeviceManager deviceManager, DeviceManagerListener deviceManagerListener) {
        this.manager = deviceManager;
        this.listener = deviceManagerListener;
    }

    @Override
    public void run() {
        this.listener.onBleState(this.manager.bleState);
    }
}
