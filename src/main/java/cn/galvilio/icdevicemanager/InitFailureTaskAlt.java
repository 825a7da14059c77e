package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.util.TaskRunner;

/**
 * Has the same effect as InitFailureTask: it reports failed initialization. The listener must be
 * non-null.
 */
class InitFailureTaskAlt implements TaskRunner.Task {
    final DeviceManager2 manager;
    final DeviceManagerListener listener;

    InitFailureTaskAlt(DeviceManager2 deviceManager2, DeviceManagerListener deviceManagerListener) {
        this.manager = deviceManager2;
        this.listener = deviceManagerListener;
    }

    @Override
    public void run() {
        this.listener.onInitFinish(false);
    }
}
