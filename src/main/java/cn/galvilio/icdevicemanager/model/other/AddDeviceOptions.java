package cn.galvilio.icdevicemanager.model.other;

import cn.galvilio.icdevicemanager.entity.device.Device;

/** Answer to DeviceManager.addDevice(s), once for each device. */
public interface AddDeviceOptions {
    void onCallBack(Device device, ICConstant.ICAddDeviceCallBackCode code);
}
