/*
 * Tells the listener that initialisation failed by calling onInitFinish(false). InitSuccessTask
 * passes true to the same callback, so both outcomes share one entry point.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.util.TaskRunner;

class InitFailureTask implements TaskRunner.Task {
    final DeviceManager manager;
    final DeviceManagerListener listener;

    InitFailureTask(DeviceManager deviceManager, DeviceManagerListener deviceManagerListener) {
        this.manager = deviceManager;
        this.listener = deviceManagerListener;
    }

    @Override
    public void run() {
        this.listener.onInitFinish(false);
    }
}
