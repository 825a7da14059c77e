/*
 * Timeout callback for characteristic discovery. When it fires, it logs under the device's tag and
 * builds an exception from the characteristic discovery timeout error code. It then posts a
 * discover characteristic event for the stored address with no payload, so event bus subscribers
 * see the failure.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.TimeoutTask;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.manager.err.ExceptionFactory;
import cn.galvilio.icdevicemanager.manager.err.ICErrorCode;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

class DiscoverCharacteristicTimeoutTask implements TimeoutTask.BleTimeoutCallback {

	final DeviceInfo device;
	final String address;
	final BleHandler manager;

	DiscoverCharacteristicTimeoutTask(BleHandler manager, DeviceInfo device, String address) {
		this.manager = manager;
		this.device = device;
		this.address = address;
	}

	@Override
	public void run() {
		Logger.error(device.tag, "discover services timeout");
		Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_DISCOVER_CHARACTERISTIC_TIMEOUT);
		BleEventBus.post(ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic, address, null, e));
	}
}
