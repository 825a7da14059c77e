/*
 * Posted once for each device in addDevices whose MAC fails the length check. It reports a
 * parameter error to the caller's add options and passes no device, so the caller can't tell which
 * entry was rejected.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.model.other.AddDeviceOptions;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICAddDeviceCallBackCode;

class AddDeviceNoMacTask implements cn.galvilio.icdevicemanager.util.TaskRunner.Task {
    final DeviceManager manager;
    final AddDeviceOptions options;

    AddDeviceNoMacTask(DeviceManager manager, AddDeviceOptions options) {
        this.manager = manager;
        this.options = options;
    }

    @Override
    public void run() {
        // Null options mean no callback was supplied, so nothing is reported.
        if (this.options != null) {
            this.options.onCallBack(null, ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndDeviceParamError);
        }
    }
}
