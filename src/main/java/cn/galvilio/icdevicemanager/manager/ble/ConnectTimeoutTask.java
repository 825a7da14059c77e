/*
 * Runs when a connection attempt takes too long. It disconnects any GATT handle recorded for the
 * device, then posts a connect-changed event for the address with no payload and a connect-timeout
 * error.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.manager.err.ExceptionFactory;
import cn.galvilio.icdevicemanager.manager.err.ICErrorCode;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.TimeoutTask;

class ConnectTimeoutTask implements TimeoutTask.BleTimeoutCallback {
    final BleHandler manager;
    final DeviceInfo deviceInfo;
    final String address;
    ConnectTimeoutTask(BleHandler manager,final DeviceInfo deviceInfo,final String address) {
        this.manager = manager;
        this.deviceInfo = deviceInfo;
        this.address = address;
    }

    @Override
    public void run() {
        // The gatt field stays null until the connect task has stored the handle returned by
        // connectGatt, so there may be nothing to disconnect yet.
        if (this.deviceInfo.gatt != null) {
            Logger.info(this.deviceInfo.tag,"close gatt");
            this.deviceInfo.gatt.disconnect();
        }
        Logger.warn(this.deviceInfo.tag,"connect timeout...");
        Exception exception = ExceptionFactory.fromErrorCode(
                ICErrorCode.BLE_ERROR_CONNECT_TIMEOUT);
        BleEventBus.post(ICBleUploadEvent.create(
                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged,
                this.address, null, exception));
    }
}
