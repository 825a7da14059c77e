/*
 * Helpers for an Android BLE scanner: they look up the Bluetooth adapter, check runtime
 * permissions, Bluetooth, location and BLE support, and decide whether a scan result comes from a
 * supported device. isQnDevice hands each ScanResult to matchScanResult, which picks one of three
 * checks by the advertised device name and uses getManufacturerId for the manufacturer-data test.
 * isBluetoothEnabled and isBleSupported both go through getBluetoothAdapter, and
 * hasLocationPermission goes through hasPermission. The class keeps no state, so the methods can
 * be called in any order.
 */
package app.ble.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;


import java.util.List;
import java.util.UUID;

/**
 * Ble工具类，包含SDK部分常用工具
 */
public final class BleUtils {

	// 获取设备匹配产商标记
	private static int getManufacturerId(ScanRecord scanResult) {
		// Defaults to 0 when the record has no manufacturer data. SparseArray keeps its keys in
		// ascending order, so keyAt(0) is the smallest manufacturer id present; with ids 0x01a8
		// and 0xffff it returns 0x01a8.
		int manufactureId = 0;
		SparseArray<?> array = scanResult.getManufacturerSpecificData();
		if (null != array && array.size() > 0) {
			manufactureId = array.keyAt(0);
		}

		return manufactureId;
	}

	/**
	 * 获取BluetoothAdapter
	 * @param context 上下文
	 * @return BluetoothAdapter
	 */
	public static BluetoothAdapter getBluetoothAdapter(Context context) {
		// From API 18 the adapter comes from the BluetoothManager system service, and null is
		// returned if that service is not available. Older releases fall back to the process-wide
		// default adapter.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				return null;
			}
			return bluetoothManager.getAdapter();
		} else {
			return BluetoothAdapter.getDefaultAdapter();
		}
	}

	/**
	 * 检查程序是否有相关的权限
	 * @param context 上下文
	 * @param permission 权限相关类，如 Manifest.permission.ACCESS_COARSE_LOCATION
	 * @return true 已承诺此项权限, false 尚未授予此权限
	 */
	public static boolean hasPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 判断扫描结果是否属于支持的设备
	 * @param scanResult 扫描结果
	 * @return true 属于支持的设备, false 属于其他设备
	 */
	public static boolean isQnDevice(ScanResult scanResult) {
		return matchScanResult(scanResult);
	}

	/**
	 * 判断程序是否有定位相关权限（Android M 以上版本需要进行相关权限申请）
	 * @param context 上下文
	 * @return true 已有相关权限
     */
	public static boolean hasLocationPermission(Context context) {
		// Runtime permissions exist from Android M, so only there are coarse and fine location
		// checked, and both must be granted. Below M they are granted at install time, so the
		// method returns true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			final boolean coarseLocation = hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
			final boolean fineLocation = hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
			return coarseLocation && fineLocation;
		}

		return true;
	}

	/**
	 * 验证广播是否属于设备相关类型
	 * @param scanResult 设备扫描信息
	 * @return true 属于相关类型
	 */
	private static boolean matchScanResult(ScanResult scanResult) {
		String deviceName = scanResult.getScanRecord().getDeviceName();

		// Three cases, chosen by the advertised name. The exact name QN-S3 is checked by
		// manufacturer id and raw header bytes. A record without a name is checked by two bytes of
		// the raw record. Any other name is checked by service UUIDs plus manufacturer id. Every
		// path that does not return a match falls through to false.
		if (!TextUtils.isEmpty(deviceName) && deviceName.equals("QN-S3")) { // S3需要单独来判断
			SparseArray<byte[]> data = scanResult.getScanRecord().getManufacturerSpecificData();
			if(data!=null && data.size() > 0){
				// 扫描结果中必须包含特定产商 Id
				int productId = getManufacturerId(scanResult.getScanRecord());
				// The first manufacturer id must equal one of the two values parsed from the hex
				// strings ffff and 01a8.
				boolean isMatch = productId == Integer.parseInt("ffff", 16);
				isMatch = isMatch || productId == Integer.parseInt("01a8", 16);

				if (isMatch) {
					byte[] rawArray = scanResult.getScanRecord().getBytes();
					// The raw record must be longer than 30 bytes. Its first five bytes, formatted
					// as uppercase two-digit hex, must equal the expected header exactly. %02X
					// prints a negative byte as its unsigned value, so a byte of -1 becomes FF.
					if (rawArray != null && rawArray.length > 30) {
						String head = String.format("%02X%02X%02X%02X%02X", rawArray[0], rawArray[1], rawArray[2], rawArray[3], rawArray[4]);
						return head.equals("0201060609");
					}
				}
			}
		} else if (TextUtils.isEmpty(deviceName)) {
			byte[] array = scanResult.getScanRecord().getBytes();

			// Needs more than 16 raw bytes. The bytes at index 2 and 3 are joined as hex and
			// compared without regard to case.
			return (null != array) && array.length > 16
					&&  "AA75".equalsIgnoreCase(String.format("%02X%02X", array[2], array[3]));
		} else {
			List<android.os.ParcelUuid> serviceUuidList = scanResult.getScanRecord().getServiceUuids();
			UUID qnScaleServiceUUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");

			boolean isQnScale = false;

			// A match on any one of the four service UUIDs is enough. A record with no service
			// UUID list never matches here.
			if (null != serviceUuidList) {
				isQnScale = serviceUuidList.contains(new ParcelUuid(qnScaleServiceUUID));
				isQnScale = isQnScale || serviceUuidList.contains(
						new ParcelUuid(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")));
				isQnScale = isQnScale || serviceUuidList.contains(
						new ParcelUuid(UUID.fromString("0000feb3-0000-1000-8000-00805f9b34fb")));
				isQnScale = isQnScale || serviceUuidList.contains(
						new ParcelUuid(UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb")));
			}

			if (isQnScale)  {
				SparseArray<byte[]> data = scanResult.getScanRecord().getManufacturerSpecificData();
				// Same manufacturer-id test as the QN-S3 branch, but without the raw-header check.
				if(data!=null&&data.size()>0) {
					// 扫描结果中必须包含特定产商 Id
					int productId = getManufacturerId(scanResult.getScanRecord());
					boolean isMatch = productId == Integer.parseInt("ffff", 16);
					isMatch = isMatch || productId == Integer.parseInt("01a8", 16);
					return isMatch;
				}
			}
		}

		return false;
	}

	/**
	 * 判断手机蓝牙模块是否开启（不判断 BLE 支持状态）
	 * @param context 上下文
	 * @return true 已经开启蓝牙
	 */
	public static boolean isBluetoothEnabled(Context context) {
		BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);

		// An adapter that is still turning on also counts as enabled; a missing adapter counts as
		// disabled.
		return (null != bluetoothAdapter) && (bluetoothAdapter.isEnabled()
				|| bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON);
	}

	/**
	 * 判断定位服务（GPS 或网络定位）是否开启
	 * @param context 上下文
	 * @return true 已经开启定位
	 */
	public static boolean isLocationEnabled(Context context) {
		// Below Android M the method returns true without asking LocationManager. From M on,
		// either the GPS or the network provider being enabled is enough.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			boolean topNetwork = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
					|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			return topNetwork;
		} else {
			return true;
		}
	}

	/**
	 * 判断手机是否支持 BLE（不判断 BLE 开启状态）
	 * @param context 上下文
	 * @return true 硬件支持 BLE
	 */
	public static boolean isBleSupported(Context context) {
		// All three must hold: the BLE system feature, a non-null adapter, and API 18 or later.
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
				&& getBluetoothAdapter(context) != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}
}
