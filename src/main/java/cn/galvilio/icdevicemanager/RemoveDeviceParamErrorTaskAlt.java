package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRemoveDeviceCallBackCode;
import cn.galvilio.icdevicemanager.model.other.RemoveDeviceCallback;
import cn.galvilio.icdevicemanager.util.TaskRunner;

/**
 * Same behavior as RemoveDeviceParamErrorTask2. It reports a parameter error, and a null callback
 * makes it do nothing.
 */
class RemoveDeviceParamErrorTaskAlt implements TaskRunner.Task {
    final DeviceManager2 manager;
    final RemoveDeviceCallback callback;

    RemoveDeviceParamErrorTaskAlt(DeviceManager2 deviceManager2, RemoveDeviceCallback removeDeviceCallback) {
        this.manager = deviceManager2;
        this.callback = removeDeviceCallback;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            // No device goes with this error, so null is passed.
            this.callback.onCallBack(null, ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndDeviceParamError);
        }
    }
}
