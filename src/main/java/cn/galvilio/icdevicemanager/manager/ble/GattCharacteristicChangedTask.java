/*
 * Turns a characteristic change notification into a read data event. run copies the current value
 * and resolves the identifier and the service and characteristic UUID strings through the handler.
 * It wraps them, with the property flags, in a characteristic data object, logs the bytes in hex
 * and posts the event with no error. Notified values use the same event type as explicit reads.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import cn.galvilio.icdevicemanager.common.ByteFormatter;
import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.TaskRunner;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleCharacteristicData;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleCharacteristicInfo;

import java.util.Arrays;

class GattCharacteristicChangedTask implements TaskRunner.Task {

	final BluetoothGattCharacteristic characteristic;
	final BluetoothGatt gatt;
	final BleGattCallback owner;

	GattCharacteristicChangedTask(BleGattCallback owner, BluetoothGattCharacteristic characteristic, BluetoothGatt gatt) {
		this.owner = owner;
		this.characteristic = characteristic;
		this.gatt = gatt;
	}

	@Override
	public void run() {
		byte[] originalData = this.characteristic.getValue();
		// The bytes are copied so the posted event holds its own array, separate from the
		// characteristic's value buffer.
		byte[] data = Arrays.copyOf(originalData, originalData.length);

		String identifier = owner.manager.getIdentifier(gatt.getDevice());
		String serviceUuid = owner.manager.uuidToString(characteristic.getService().getUuid());
		String characteristicUuid = owner.manager.uuidToString(characteristic.getUuid());

		BleCharacteristicData rawData = new BleCharacteristicData();
		BleCharacteristicInfo info = new BleCharacteristicInfo();
		info.uuid = characteristicUuid;
		info.properties = owner.manager.toPropertyFlags(this.characteristic.getProperties());
		rawData.characteristic = info;
		rawData.serviceUuid = serviceUuid;
		rawData.value = data;

		// The device record is looked up only for its log tag. It must exist, because its tag is
		// read without a null check.
		DeviceInfo device = owner.manager.getDevice(identifier);
		Logger.info(device.tag, "upload data2: %s", ByteFormatter.toHexString(data));
		ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier, rawData, null);
		BleEventBus.post(event);
	}
}
