package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.util.task.Task;
import cn.galvilio.icdevicemanager.model.other.DeviceInfo;

class DeviceInfoTask implements Task {

    final DeviceManager2 manager;

    final DeviceInfo info;

    DeviceInfoTask(DeviceManager2 manager, DeviceInfo info) {
        this.manager = manager;
        this.info = info;
    }

    /**
     * Device info reaches the manager only when the task runs, not when it is built.
     */
    @Override
    public void run() {
        manager.onDeviceInfo(info);
    }


}
