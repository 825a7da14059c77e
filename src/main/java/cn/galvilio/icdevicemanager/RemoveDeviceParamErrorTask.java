/*
 * Reports a parameter-error removal result for a single device whose MAC failed removeDevice's
 * check, handing that device back to the caller's callback.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRemoveDeviceCallBackCode;
import cn.galvilio.icdevicemanager.model.other.RemoveDeviceCallback;

class RemoveDeviceParamErrorTask implements cn.galvilio.icdevicemanager.util.TaskRunner.Task {
    final DeviceManager manager;
    final RemoveDeviceCallback callback;
    final Device device;

    RemoveDeviceParamErrorTask(DeviceManager manager, RemoveDeviceCallback callback, Device device) {
        this.manager = manager;
        this.callback = callback;
        this.device = device;
    }

    @Override
    public void run() {
        // With no callback supplied nothing is reported, and the failure then shows only in the
        // warning removeDevice logs.
        if (this.callback != null) {
            this.callback.onCallBack(this.device, ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndDeviceParamError);
        }
    }
}
