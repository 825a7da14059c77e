/*
 * Defers delivery of a remove result; running it passes the device and the worker data's remove
 * code to the remove callback carried in that same data.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.util.TaskRunner.Task;
import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.notify.worker.model.upload.WorkerOperateData;

class SecondaryCallbackTask implements Task {

    final DeviceManager manager;

    final WorkerOperateData event;

    final Device data;

    SecondaryCallbackTask(DeviceManager manager,
                       WorkerOperateData event,
                          Device data
    ) {
        this.manager = manager;
        this.event = event;
        this.data = data;
    }

    @Override
    public void run() {
        // A null removeCallback makes this throw NullPointerException.
        event.removeCallback.onCallBack(data, event.removeCode);
    }
}
