/*
 * Adapts the legacy LE scan callback to the handler: each scan hit is forwarded with its RSSI and
 * raw record, but without a parsed name or service UUIDs.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

@SuppressWarnings("deprecation")
class BleLeScanCallback implements BluetoothAdapter.LeScanCallback {

	final BleHandler manager;

	BleLeScanCallback(BleHandler manager) {
		this.manager = manager;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		manager.dispatchDeviceFound(device, null, null, rssi, scanRecord);
	}
}
