/*
 * Timeout callback for enabling notifications on a characteristic. When it fires, it logs the
 * characteristic under the device's tag and posts a set notify event for the stored address,
 * carrying a set notify timeout exception. Unlike the discovery timeouts, it also forwards the
 * notify data object captured when the task was created, so listeners get that data together with
 * the error.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.TimeoutTask;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.manager.err.ExceptionFactory;
import cn.galvilio.icdevicemanager.manager.err.ICErrorCode;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleNotifyData;

class SetNotifyTimeoutTask implements TimeoutTask.BleTimeoutCallback {

	final String address;
	final BleNotifyData data;
	final BleHandler manager;
	final DeviceInfo device;
	final String characteristic;

	SetNotifyTimeoutTask(BleHandler manager, DeviceInfo device, String characteristic, String address, BleNotifyData data) {
		this.manager = manager;
		this.device = device;
		this.characteristic = characteristic;
		this.address = address;
		this.data = data;
	}

	@Override
	public void run() {
		Logger.info(device.tag, "set notify timeout, characteristic:%s", characteristic);
		Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_SETNOTIFY_TIMEOUT);
		BleEventBus.post(ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, address, data, e));
	}
}
