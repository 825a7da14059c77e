/*
 * Receives results from the newer LE scanner. Each result is unpacked into its device, advertised
 * name, service UUIDs (turned into strings by the handler) and raw advertisement bytes. These are
 * forwarded through the same handler entry point the legacy callback uses. Scan failures are only
 * logged, and batch results go to the base class without being dispatched.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;

import cn.galvilio.icdevicemanager.common.Logger;

import java.util.List;

class BleScanCallback extends ScanCallback {

	final BleHandler manager;

	BleScanCallback(BleHandler manager) {
		this.manager = manager;
	}

	@Override
	public void onBatchScanResults(List<ScanResult> results) {
		super.onBatchScanResults(results);
	}

	@Override
	public void onScanFailed(int errorCode) {
		Logger.log("BleHanlder", "scan device failed " + errorCode);
		super.onScanFailed(errorCode);
	}

	@Override
	public void onScanResult(int callbackType, ScanResult result) {
		BluetoothDevice device = result.getDevice();
		String deviceName = result.getScanRecord().getDeviceName();
		List<ParcelUuid> serviceUuidList = result.getScanRecord().getServiceUuids();
		List<String> serviceUuidArr = manager.toUuidStrings(serviceUuidList);
		byte[] data = result.getScanRecord().getBytes();

		manager.dispatchDeviceFound(device, deviceName, serviceUuidArr, result.getRssi(), data);
	}
}
