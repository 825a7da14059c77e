/*
 * Handles a GATT connection state change and reports it as a connect changed event. Connecting and
 * disconnecting transitions are only logged. For connected or disconnected, the handler cancels
 * the device's timer and updates the device record's state and gatt. The gatt is closed on failure
 * or on a fresh disconnect. The event carries the state stored on the device after this update.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothGatt;

import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.TaskRunner;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleConnectStateData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class GattConnectionStateTask implements TaskRunner.Task {

	final BluetoothGatt gatt;
	final BleGattCallback owner;
	final int newState;
	final int status;

	GattConnectionStateTask(BleGattCallback owner, BluetoothGatt gatt, int status, int newState) {
		this.owner = owner;
		this.gatt = gatt;
		this.status = status;
		this.newState = newState;
	}

	@Override
	public void run() {
		String identifier = owner.manager.getIdentifier(gatt.getDevice());
		DeviceInfo device = owner.manager.getDevice(identifier);
		// Captured before any change, so the disconnect branch can tell a new disconnect from a
		// repeated one.
		ICConstant.ICDeviceConnectState lastState = device.connectState;

		// Status 133 triggers the reflective refresh before the state is handled. Reflection
		// failures are only printed, and handling continues either way.
		if (status == 133) {
			// clear the device cache through the hidden refresh() method
			try {
				Method localMethod = gatt.getClass().getMethod("refresh", new Class[0]);
				((Boolean) localMethod.invoke(gatt, new Object[0])).booleanValue();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		if (newState == BluetoothGatt.STATE_CONNECTED) {
			Logger.info(device.tag, "connected, gatt=%d, lastState=%s", status, lastState);
		} else if (newState == BluetoothGatt.STATE_CONNECTING) {
			Logger.info(device.tag, "connecting, gatt=%d, lastState=%s", status, lastState);
			// Intermediate states return early, which leaves the timer running and posts no event.
			return;
		} else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
			Logger.info(device.tag, "disconnected, gatt=%d, lastState=%s", status, lastState);
		} else if (newState == BluetoothGatt.STATE_DISCONNECTING) {
			Logger.info(device.tag, "disconnecting, gatt=%d, lastState=%s", status, lastState);
			return;
		}

		// cancel timer
		owner.manager.cancelTimer(identifier);

		// Any status other than success takes the else branch, which closes the gatt and marks the
		// device disconnected even if newState is connected.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			if (newState == BluetoothGatt.STATE_CONNECTED) {
				device.connectState = ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected;
				device.gatt = gatt;
			} else {
				device.connectState = ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
				// For example, with lastState already disconnected, another successful
				// disconnected callback skips the close, but the event is still posted.
				if (lastState != device.connectState) {
					// close gatt
					gatt.disconnect();
					gatt.close();
					Logger.info(device.tag, "close gatt");
				}
			}
		} else {
			// close gatt
			gatt.disconnect();
			gatt.close();
			Logger.info(device.tag, "close gatt");
			device.connectState = ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
		}

		BleConnectStateData data = new BleConnectStateData();
		data.state = device.connectState;

		ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, data, null);
		BleEventBus.post(event);
	}
}
