package cn.galvilio.icdevicemanager.manager.worker.upload;

import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.manager.worker.base.BaseWorker;

/** The worker of a device that the SDK can't read: it holds the device's place and does nothing until removed. */
public class UnsupportedDeviceWorker extends BaseWorker {
    @Override
    public void start() {
        Logger.warn(LogTag.get(), "device %s is not supported", device);
    }
}
