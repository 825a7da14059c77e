/*
 * Reports the result of service discovery. run first cancels the device's pending timer. On
 * success it collects each discovered service UUID as a string through the handler, logs them and
 * posts a discover service event with the list. On failure it posts the same event type with no
 * data and a GATT exception made from the status.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import cn.galvilio.icdevicemanager.common.ByteFormatter;
import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.TaskRunner;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.manager.err.ExceptionFactory;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleServicesData;

import java.util.ArrayList;
import java.util.List;

class GattServicesTask implements TaskRunner.Task {

	final BluetoothGatt gatt;
	final BleGattCallback owner;
	final int status;

	GattServicesTask(BleGattCallback owner, BluetoothGatt gatt, int status) {
		this.owner = owner;
		this.gatt = gatt;
		this.status = status;
	}

	@Override
	public void run() {
		String identifier = owner.manager.getIdentifier(gatt.getDevice());
		// The timer is cancelled before either branch, so both success and failure stop it.
		owner.manager.cancelTimer(identifier);

		DeviceInfo device = owner.manager.getDevice(identifier);

		ICBleUploadEvent event;

		if (status == BluetoothGatt.GATT_SUCCESS) {
			List<BluetoothGattService> services = gatt.getServices();
			ArrayList<String> uuids = new ArrayList<String>();

			for (BluetoothGattService e : services) {
				uuids.add(owner.manager.uuidToString(e.getUuid()));
			}

			Logger.info(device.tag, "upload discover services, %s", ByteFormatter.format(uuids));

			BleServicesData data = new BleServicesData();
			data.services = uuids;

			event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier, data, null);
			BleEventBus.post(event);
			return;
		} else {
			Logger.error(device.tag, "upload discover services err=%d", status);
			Exception e = ExceptionFactory.createWithMessage(status, "GATT Exception:" + status);
			// A successful discovery with no services still takes the success branch and posts an
			// empty list, not this error.
			event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier, null, e);
			BleEventBus.post(event);
		}
	}
}
