/*
 * Reports a device removal rejected for bad parameters, by calling the removal callback with
 * ICRemoveDeviceCallBackCodeFailedAndDeviceParamError.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRemoveDeviceCallBackCode;
import cn.galvilio.icdevicemanager.model.other.RemoveDeviceCallback;
import cn.galvilio.icdevicemanager.util.TaskRunner;

class RemoveDeviceParamErrorWithoutDeviceTask implements TaskRunner.Task {
    final DeviceManager manager;
    final RemoveDeviceCallback callback;

    RemoveDeviceParamErrorWithoutDeviceTask(DeviceManager deviceManager, RemoveDeviceCallback removeDeviceCallback) {
        this.manager = deviceManager;
        this.callback = removeDeviceCallback;
    }

    @Override
    public void run() {
        // A null callback makes the task do nothing.
        if (this.callback != null) {
            // No device is passed, so the callback must accept null as its device argument for
            // this code.
            this.callback.onCallBack(null, ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndDeviceParamError);
        }
    }
}
