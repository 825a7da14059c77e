/*
 * Defers delivery of an add-device result; running it hands the device to the add options stored
 * in the worker's operate data, together with that data's add code.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.util.TaskRunner.Task;
import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.notify.worker.model.upload.WorkerOperateData;

class DeviceCallbackTask implements Task {

    final DeviceManager manager;

    final WorkerOperateData event;

    final Device data;

    DeviceCallbackTask(DeviceManager manager,
                       WorkerOperateData event,
                       Device data
    ) {
        this.manager = manager;
        this.event = event;
        this.data = data;
    }

    @Override
    public void run() {
        // A null addOptions makes this throw NullPointerException.
        event.addOptions.onCallBack(data, event.addCode);
    }


}
