/*
 * Fires when a disconnect does not finish in time. It logs a warning under the device's tag and
 * posts a connect-changed event for the address, with no payload and a disconnect-timeout error.
 * Unlike the connect timeout, it does nothing with the GATT handle.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.manager.err.ExceptionFactory;
import cn.galvilio.icdevicemanager.manager.err.ICErrorCode;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.TimeoutTask;

class DisconnectTimeoutTask implements TimeoutTask.BleTimeoutCallback {
    final BleHandler manager;
    final DeviceInfo deviceInfo;
    final String address;
    DisconnectTimeoutTask(BleHandler manager,final DeviceInfo deviceInfo,final String address) {
        this.manager = manager;
        this.deviceInfo = deviceInfo;
        this.address = address;
    }
    @Override
    public void run() {
        Logger.warn(this.deviceInfo.tag, "disconnect timeout");
        BleEventBus.post(
                ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged,
                        this.address, null, ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_DISCONNECT_TIMEOUT)));
    }
}
