/*
 * Tells the listener that initialisation succeeded by calling onInitFinish(true). InitFailureTask
 * passes false to the same callback, so both outcomes share one entry point.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.util.TaskRunner;

class InitSuccessTask implements TaskRunner.Task {
    final DeviceManager manager;
    final DeviceManagerListener listener;

    InitSuccessTask(DeviceManager deviceManager, DeviceManagerListener deviceManagerListener) {
        this.manager = deviceManager;
        this.listener = deviceManagerListener;
    }

    @Override
    public void run() {
        this.listener.onInitFinish(true);
    }
}
