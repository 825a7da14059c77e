/*
 * Relays Android GATT events for one BluetoothBleHelper back into that helper. Notifications and
 * successful reads on the helper's read characteristic go into its input stream. Write
 * confirmations on the write characteristic advance a counter that can release threads waiting on
 * the output stream. A connect event schedules service discovery through the helper's gattHandler,
 * and finished discovery schedules the characteristic lookup. A matching disconnect closes the
 * GATT handle, reports to the UI handler according to the connection state and clears the streams.
 */
package com.sellarel.mcloud.background.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.ecg.EcgLogger;

import java.util.Arrays;

class BleGattCallback extends BluetoothGattCallback {

    BleGattCallback(BluetoothBleHelper bluetoothBleHelper) {
		owner = bluetoothBleHelper;
	}

	private final BluetoothBleHelper owner;
    /**
     * Running count of write confirmations on the write characteristic over this callback's
     * lifetime; acknowledge() receives the total, e.g. the third confirmation passes 3.
     */
    private int writeIndex=0;

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		// Only the characteristic chosen as readUuid by the device profile is forwarded;
		// notifications from any other characteristic are dropped.
		if (owner.readUuid.equals(characteristic.getUuid().toString())) {
			byte[] input = characteristic.getValue();
			Log.e("recv", Arrays.toString(input));
			owner.inputStream.enqueue(input);
		}
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic,
			int status) {
		super.onCharacteristicRead(gatt, characteristic, status);
		Log.e("BluetoothBLEHelper", "recv = onCharacteristicRead");
		if (BluetoothGatt.GATT_SUCCESS == status) {
			if (owner.readUuid.equals(characteristic.getUuid().toString())) {
				byte[] input = characteristic.getValue();
				Log.e("BluetoothBLEHelper", "recv ="+Arrays.toString(input));
				owner.inputStream.enqueue(input);
			}
		}

	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		if (owner.outputStream==null) {
			return;
		}
		if (owner.writeUuid==null) {
			return;
		}
		if (characteristic.getUuid().toString().equals(owner.writeUuid)) {
			// notify() requires holding the monitor of outputStream, so the count and the wake-up
			// both happen inside this block; waiters on that object resume only when acknowledge
			// returns true.
			synchronized(owner.outputStream){
				writeIndex++;
				if (owner.outputStream.acknowledge(writeIndex)) {
					owner.outputStream.notify();
				}
				Log.d("Service","notify content index ="+writeIndex+"; statue="+status);
			}
		}
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		String address = gatt.getDevice().getAddress();
		EcgLogger ecgLogger = EcgLogger.getInstance();
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			Log.d("BluetoothBLEHelper", "BLE connected, dev addr= " + address);
			ecgLogger.logConnect("BLE disconnected, dev addr= " + address);
			// State 3 marks an established link; the 500 ms delayed message 2 makes gattHandler
			// call discoverServices.
			owner.connectionState = 3;
			owner.gattHandler.sendEmptyMessageDelayed(2, 500L);
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			owner.closeGatt();
			if (status==133) {
				owner.bluetoothAdapter.disable();
			}
			ecgLogger.logConnect("BLE disconnected, dev addr= " + address);
			Log.e("BluetoothBLEHelper", "BLE disconnected!" + address +"state = "+status+",new state ="+newState+", connect state =" + owner.connectionState+"mAddr="+owner.connectedAddress);
			// Events for any address other than the one last passed to connect() stop here, after
			// the handle has already been closed.
			if (!owner.connectedAddress.equals(address)) {
				return;
			}
			int state = owner.connectionState ;

			// States 0 and 1 mean no GATT attempt was under way, so nothing is reported; state 2
			// (connecting) reports 1013 and state 3 (connected) reports 1014.
			if (state==0||state==1) {
				// do nothing
			}else {
				Message msg;
				switch (owner.connectionState) {
				case 2:
					msg = owner.uiHandler.obtainMessage();
					msg.what = 1013;
					// arg1 packs resolveId into the low 16 bits and deviceCode above them, e.g.
					// resolveId 3 and deviceCode 5 give 3 | 5<<16 = 327683.
					msg.arg1 = BFactory.resolveId(owner.deviceCode) | (owner.deviceCode<<16);
					msg.arg2 = 0;
					msg.obj = gatt.getDevice().getAddress();
					owner.uiHandler.sendMessage(msg);
					break;
				case 3:
					msg = owner.uiHandler.obtainMessage();
					msg.what = 1014;
					msg.arg1 = BFactory.resolveId(owner.deviceCode) | (owner.deviceCode<<16);
					msg.arg2 = 0;
					msg.obj = gatt.getDevice().getAddress();
					owner.uiHandler.sendMessage(msg);
					break;
				}
				// After this reset, getInputStream and getOutputStream return null until a later
				// discovery builds new streams.
				owner.connectionState = 0;
				owner.writeCharacteristic = null;
				owner.notifyCharacteristic = null;
				owner.inputStream = null;
				owner.outputStream = null;
			}
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		System.out.println("0the characteristic is: onServicesDiscovered"+status);
		if (status == BluetoothGatt.GATT_SUCCESS) {
			System.out.println("1 the characteristic is: onServicesDiscovered"+status);
			// The characteristic lookup runs one second later as message 4; a failed discovery
			// schedules nothing, so no streams are built.
			owner.gattHandler.sendEmptyMessageDelayed(4, 1000L);
		}
	}

}
