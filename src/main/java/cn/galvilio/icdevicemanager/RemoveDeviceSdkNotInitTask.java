/*
 * Reports to a removal request's callback that one device could not be removed because the SDK is
 * not initialised.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRemoveDeviceCallBackCode;
import cn.galvilio.icdevicemanager.util.TaskRunner;

class RemoveDeviceSdkNotInitTask implements TaskRunner.Task {
    final RemoveDevicesTask removeDevicesTask;
    final Device device;

    RemoveDeviceSdkNotInitTask(RemoveDevicesTask removeDevicesTask, Device device) {
        this.removeDevicesTask = removeDevicesTask;
        this.device = device;
    }

    @Override
    public void run() {
        // The callback is read from the owning RemoveDevicesTask. That task posts this one only
        // after checking the callback is non-null, so no check is repeated here.
        this.removeDevicesTask.callback.onCallBack(this.device, ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndSDKNotInit);
    }
}
