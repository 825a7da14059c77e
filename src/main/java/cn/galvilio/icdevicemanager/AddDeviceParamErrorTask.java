/*
 * Reports a parameter error, with no device, to the caller's add options; addDevices posts it when
 * the device list is null or empty.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.model.other.AddDeviceOptions;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICAddDeviceCallBackCode;

class AddDeviceParamErrorTask implements cn.galvilio.icdevicemanager.util.TaskRunner.Task {
    final DeviceManager manager;
    final AddDeviceOptions options;

    AddDeviceParamErrorTask(DeviceManager manager, AddDeviceOptions options) {
        this.manager = manager;
        this.options = options;
    }

    @Override
    public void run() {
        // With null options the failure shows only in the warning that addDevices logs before
        // posting this task.
        if (this.options != null) {
            this.options.onCallBack(null, ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndDeviceParamError);
        }
    }
}
