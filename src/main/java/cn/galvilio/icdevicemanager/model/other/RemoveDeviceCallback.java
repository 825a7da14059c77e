package cn.galvilio.icdevicemanager.model.other;

import cn.galvilio.icdevicemanager.entity.device.Device;

/** Answer to DeviceManager.removeDevice(s), once for each device. */
public interface RemoveDeviceCallback {
    void onCallBack(Device device, ICConstant.ICRemoveDeviceCallBackCode code);
}
