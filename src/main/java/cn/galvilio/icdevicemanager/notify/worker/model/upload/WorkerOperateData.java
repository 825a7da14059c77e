/*
 * Carries the outcome of one add or removal of a device, together with the callback to answer.
 * Fields start null, so the pair for the other kind of operation stays null unless it is set.
 */
package cn.galvilio.icdevicemanager.notify.worker.model.upload;

import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.model.other.AddDeviceOptions;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.RemoveDeviceCallback;

/** The result of adding (addOptions, addCode) or removing (removeCallback, removeCode) the device. */
public class WorkerOperateData {
    public Device device;
    public AddDeviceOptions addOptions;
    public ICConstant.ICAddDeviceCallBackCode addCode;
    public RemoveDeviceCallback removeCallback;
    public ICConstant.ICRemoveDeviceCallBackCode removeCode;
}
