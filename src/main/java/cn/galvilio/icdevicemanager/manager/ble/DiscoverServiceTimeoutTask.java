/*
 * Timeout callback for service discovery. When it fires, it logs under the device's tag and posts
 * a discover service event for the stored address, carrying a service discovery timeout exception
 * and no data. A real discovery result uses this same event type, so listeners tell the two
 * outcomes apart by the error.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.TimeoutTask;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.manager.err.ExceptionFactory;
import cn.galvilio.icdevicemanager.manager.err.ICErrorCode;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

class DiscoverServiceTimeoutTask implements TimeoutTask.BleTimeoutCallback {

	final DeviceInfo device;
	final String address;
	final BleHandler manager;

	DiscoverServiceTimeoutTask(BleHandler manager, DeviceInfo device, String address) {
		this.manager = manager;
		this.device = device;
		this.address = address;
	}

	@Override
	public void run() {
		Logger.error(device.tag, "discover services timeout");
		Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_DISCOVER_SERVICE_TIMEOUT);
		BleEventBus.post(ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, address, null, e));
	}
}
