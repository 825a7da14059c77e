/*
 * Reports the SDK-not-initialized failure for one device to the add options held by the
 * AddDevicesTask that created it.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICAddDeviceCallBackCode;

class AddDeviceNotInitTask implements cn.galvilio.icdevicemanager.util.TaskRunner.Task {
    final AddDevicesTask devicesTask;
    final Device device;

    AddDeviceNotInitTask(AddDevicesTask devicesTask, Device device) {
        this.devicesTask = devicesTask;
        this.device = device;
    }

    @Override
    public void run() {
        // Options are read here without a null check, because AddDevicesTask creates this task
        // only when its options are non-null.
        this.devicesTask.options.onCallBack(this.device, ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndSDKNotInit);
    }
}
