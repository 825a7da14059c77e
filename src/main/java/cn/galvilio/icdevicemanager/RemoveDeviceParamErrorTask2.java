package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRemoveDeviceCallBackCode;
import cn.galvilio.icdevicemanager.model.other.RemoveDeviceCallback;
import cn.galvilio.icdevicemanager.util.TaskRunner;

/**
 * Reports a parameter error for a remove request. If there is no callback, nothing is reported.
 */
class RemoveDeviceParamErrorTask2 implements TaskRunner.Task {
    final DeviceManager2 manager;
    final RemoveDeviceCallback callback;

    RemoveDeviceParamErrorTask2(DeviceManager2 deviceManager2, RemoveDeviceCallback removeDeviceCallback) {
        this.manager = deviceManager2;
        this.callback = removeDeviceCallback;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            // The device argument is always null for this error.
            this.callback.onCallBack(null, ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndDeviceParamError);
        }
    }
}
