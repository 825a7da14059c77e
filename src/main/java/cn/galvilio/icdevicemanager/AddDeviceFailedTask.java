/*
 * Packages a failed add-device outcome as a TaskRunner Task; running it reports the given device
 * back to the caller's add options with the device-parameter-error failure code.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.util.TaskRunner.Task;
import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.model.other.AddDeviceOptions;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICAddDeviceCallBackCode;

class AddDeviceFailedTask implements Task {

    final DeviceManager manager;

    final AddDeviceOptions callback;

    final Device data;

    AddDeviceFailedTask(DeviceManager manager,
                        AddDeviceOptions callback,
                        Device data
    ) {
        this.manager = manager;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // A null callback means nobody asked to be told, so running the task then does nothing.
        if (callback != null) {
            callback.onCallBack(data, ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndDeviceParamError);
        }
    }
}
