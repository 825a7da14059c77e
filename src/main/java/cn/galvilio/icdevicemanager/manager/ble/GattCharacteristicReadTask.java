/*
 * Reports the outcome of a characteristic read as a read data event on the bus. run copies the
 * value and resolves the identifier, device and UUID strings through the handler to fill a
 * characteristic data object. On success the copied bytes are attached and logged. Otherwise the
 * value stays unset and a GATT exception carrying the status is attached. The data object, with
 * its service and characteristic info, is posted in both cases.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import cn.galvilio.icdevicemanager.common.ByteFormatter;
import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.TaskRunner;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.manager.err.ExceptionFactory;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleCharacteristicData;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleCharacteristicInfo;

import java.util.Arrays;

class GattCharacteristicReadTask implements TaskRunner.Task {

	final BluetoothGattCharacteristic characteristic;
	final BluetoothGatt gatt;
	final BleGattCallback owner;
	final int status;

	GattCharacteristicReadTask(BleGattCallback owner, BluetoothGattCharacteristic characteristic, BluetoothGatt gatt, int status) {
		this.owner = owner;
		this.characteristic = characteristic;
		this.gatt = gatt;
		this.status = status;
	}

	@Override
	public void run() {
		byte[] originalData = this.characteristic.getValue();
		// The value is copied before the status is checked, so it must be non-null even when the
		// read failed.
		byte[] data = Arrays.copyOf(originalData, originalData.length);

		String identifier = owner.manager.getIdentifier(gatt.getDevice());
		DeviceInfo device = owner.manager.getDevice(identifier);

		String serviceUuid = owner.manager.uuidToString(characteristic.getService().getUuid());
		String characteristicUuid = owner.manager.uuidToString(characteristic.getUuid());

		BleCharacteristicData rawData = new BleCharacteristicData();
		BleCharacteristicInfo info = new BleCharacteristicInfo();
		info.uuid = characteristicUuid;
		info.properties = owner.manager.toPropertyFlags(this.characteristic.getProperties());
		rawData.characteristic = info;
		rawData.serviceUuid = serviceUuid;
		Exception e;
		if (status == BluetoothGatt.GATT_SUCCESS) {
			rawData.value = data;
			Logger.info(device.tag, "upload data: %s", ByteFormatter.toHexString(data));
			e = null;
		} else {
			Logger.error(device.tag, "upload data error: %d", status);
			 // The exception's code is the raw GATT status: for example, status 133 gives code 133
			 // and the message "GATT Exception:133".
			 e = ExceptionFactory.createWithMessage(status, "GATT Exception:" + status);
		}
		ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier, rawData, e);
		BleEventBus.post(event);
	}
}
