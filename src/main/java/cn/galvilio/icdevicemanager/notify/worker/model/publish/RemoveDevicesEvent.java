package cn.galvilio.icdevicemanager.notify.worker.model.publish;

import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.model.other.AddDeviceOptions;
import cn.galvilio.icdevicemanager.model.other.RemoveDeviceCallback;

import java.util.List;

/** The devices to add (answered through addOptions) or to delete (answered through removeCallback). */
public class RemoveDevicesEvent extends WorkerPublishData {
    public List<Device> devices;
    public AddDeviceOptions addOptions;
    public RemoveDeviceCallback removeCallback;
}
