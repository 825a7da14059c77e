/*
 * Wraps SDK initialisation as a TaskRunner Task, so running it calls initSdk on the manager with
 * the configuration captured at construction.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.util.TaskRunner.Task;
import cn.galvilio.icdevicemanager.model.other.DeviceManagerConfig;

class DeviceInfoTask implements Task {

    final DeviceManager manager;

    final DeviceManagerConfig info;

    DeviceInfoTask(DeviceManager manager, DeviceManagerConfig info) {
        this.manager = manager;
        this.info = info;
    }

    @Override
    public void run() {
        manager.initSdk(info);
    }


}
