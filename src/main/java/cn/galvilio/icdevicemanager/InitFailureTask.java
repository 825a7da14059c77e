package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.util.TaskRunner;

/**
 * Reports failed initialization. The listener is not null-checked, so it must be set.
 */
class InitFailureTask implements TaskRunner.Task {
    final DeviceManager2 manager;
    final DeviceManagerListener listener;

    InitFailureTask(DeviceManager2 deviceManager2, DeviceManagerListener deviceManagerListener) {
        this.manager = deviceManager2;
        this.listener = deviceManagerListener;
    }

    @Override
    public void run() {
        this.listener.onInitFinish(false);
    }
}
