/*
 * Reports an RSSI read result as a read RSSI event. run resolves the device through the handler
 * and sets the RSSI on the data object only when the status is success. Otherwise it attaches a
 * GATT exception built from the status. Either way it logs and then posts the data object.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothGatt;

import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.TaskRunner;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.manager.err.ExceptionFactory;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleRssiData;

class GattRssiReadTask implements TaskRunner.Task {

	final BluetoothGatt gatt;
	final BleGattCallback owner;
	final int rssi;
	final int status;

	GattRssiReadTask(BleGattCallback owner, BluetoothGatt gatt, int status, int rssi) {
		this.owner = owner;
		this.gatt = gatt;
		this.status = status;
		this.rssi = rssi;
	}

	@Override
	public void run() {
		String identifier = owner.manager.getIdentifier(gatt.getDevice());
		BleRssiData data = new BleRssiData();
		DeviceInfo device = owner.manager.getDevice(identifier);
		Exception e;

		if (status == BluetoothGatt.GATT_SUCCESS) {
			// On failure the data object is still posted, with its rssi left unset here.
			data.rssi = rssi;
			Logger.info(device.tag, "upload rssi: %d", rssi);
			e = null;
		} else {
			Logger.error(device.tag, "upload rssi error: %d", status);
			e = ExceptionFactory.createWithMessage(status, "GATT Exception:" + status);
		}

		ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadRSSI, identifier, data, e);
		BleEventBus.post(event);
	}
}
