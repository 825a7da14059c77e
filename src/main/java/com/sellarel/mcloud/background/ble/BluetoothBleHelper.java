/*
 * Runs a single BLE device link on Android and exposes it as an InputStream/OutputStream pair.
 * startService stores the context and turns on the adapter. connectDevice chooses UUIDs for the
 * device type and starts a scan; BleScanCallback reports matches, and gattHandler ends the scan
 * after five seconds. connect(address) opens GATT and blocks while BleGattCallback and
 * BleMessageHandler chain connection, service discovery and characteristic lookup; the lookup
 * builds the streams and wakes the waiting thread. Progress and results reach the caller as
 * numbered messages on uiHandler.
 */
package com.sellarel.mcloud.background.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.DeviceLinker;
import com.sellarel.mcloud.background.abHelper.StreamConnection;
import com.sellarel.mcloud.background.codec.AddressValidator;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

public class BluetoothBleHelper implements StreamConnection, DeviceLinker {

	/**
	 * serviceUuid and serviceUuidFallback hold the same string, so profiles that use them as write
	 * and read UUIDs drive a single characteristic in both directions.
	 */
	public static String serviceUuid = "0000ffb2-0000-1000-8000-00805f9b34fb";
	public static String serviceUuidFallback = "0000ffb2-0000-1000-8000-00805f9b34fb";
	/**
	 * The standard Client Characteristic Configuration descriptor; discoverCharacteristics writes
	 * it on the read characteristic to switch on notifications or indications.
	 */
	public static String clientConfigDescriptorUuid = "00002902-0000-1000-8000-00805f9b34fb";
	public static String serialServiceUuid = "0000fff6-0000-1000-8000-00805f9b34fb";
	public static String serialServiceUuidAlt = "0000fff6-0000-1000-8000-00805f9b34fb";
	public static String configServiceUuid = "0000fc00-0000-1000-8000-00805f9b34fb";

	public static String primaryCharUuid = "00013165-6e6f-7a64-654d-676e6f6c7553";
	public static String secondaryCharUuid = "00023165-6e6f-7a64-654d-676e6f6c7553";
	public static String ackCharUuid = "0000fca2-0000-1000-8000-00805f9b34fb";

	/**
	 * For profiles that set initBytes, gattHandler message 1 writes this once to the config
	 * characteristic, 600 ms after it is found.
	 */
	public static byte[] initCommandBytes = new byte[] { -106, -83, 123, 76, 15, 1, 5, 0, 5, 0, 0, 0, 0, 0, 104, };

	public static String rootServiceUuid = "0000fff0-0000-1000-8000-00805f9b34fb";
	public static String rootWriteUuid = "0000fff1-0000-1000-8000-00805f9b34fb";
	public static String rootNotifyUuid = "0000fff4-0000-1000-8000-00805f9b34fb";
	public static String measureCharUuid = "00002a9c-0000-1000-8000-00805f9b34fb";

	public final static UUID customServiceUuid = UUID.fromString("922B2219-43AA-44ED-8662-ADD206969907");

	public final static UUID deviceInfoServiceUuid = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

	public final static UUID genericAccessServiceUuid = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");

	public final static UUID genericAttributeServiceUuid = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");

	public final static UUID serviceChangedCharUuid = UUID.fromString("00002a05-0000-1000-8000-00805f9b34fb");

	public final static UUID vendorServiceUuid = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");

	/**
	 * uiHandler receives every status and result message; gattHandler is a BleMessageHandler bound
	 * to the looper of the thread that runs this constructor.
	 */
	Handler uiHandler;
	Handler gattHandler;
	Context context;

	BluetoothAdapter bluetoothAdapter;
	BluetoothGatt gatt;

	/**
	 * Both streams are built together in discoverCharacteristics and set back to null by
	 * BleGattCallback on a reported disconnect, so the getters can return null.
	 */
	GattInputStream inputStream = null;
	GattOutputStream outputStream = null;

	int deviceCode;
	boolean scanning;

	boolean deviceFound = false;
	/**
	 * 0 idle or reset, 1 seen by the scan, 2 GATT connect requested, 3 link established;
	 * BleGattCallback chooses its disconnect report from this value.
	 */
	int connectionState = 0;

	private String selectedServiceUuid = null;
	/**
	 * These are compared by string equality with UUID.toString(), which is lowercase, so the UUID
	 * constants assigned to them must be lowercase as well.
	 */
	String writeUuid = null;
	String readUuid = null;
	private String configUuid = null;
	byte initBytes[] = null;
	private boolean useIndication = false;

	BluetoothGattCharacteristic notifyCharacteristic;
	BluetoothGattCharacteristic writeCharacteristic;
	BluetoothGattCharacteristic configCharacteristic;

	private BluetoothGattCallback gattCallback = new BleGattCallback(this);

	private BluetoothAdapter.LeScanCallback scanCallback = new BleScanCallback(this);

	private String pendingAddress;
	/**
	 * BleGattCallback acts only on disconnects from this address; pendingAddress is passed as obj
	 * in UI messages.
	 */
	String connectedAddress;

	public BluetoothBleHelper(Handler handler) {
		gattHandler = new BleMessageHandler(this);
		uiHandler = handler;
	}

	/**
	 * Blocks the calling thread; an interrupt only prints a stack trace, so the sleep can end
	 * early.
	 */
	void sleepMillis(int millis) {
		try {
			Thread.sleep(millis);
			return;
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
	}

	/**
	 * Assigns the UUID fields and the init command for one device type before scanning or
	 * connecting. Only useIndication is reset on every call; any field a case does not assign
	 * keeps its earlier value.
	 */
	private void applyDeviceProfile(DeviceType devType) {
		useIndication = false;
		switch (devType) {
		case BLOOD_PRESSURE_ALL:
			modelNames = (new String[] { "mCloud-P", "mCloud-P4" });
			modelCodes = (new int[] { 1, 12 });
			break;

		case BLOOD_PRESSURE:
			selectedServiceUuid = configServiceUuid;
			writeUuid = serviceUuid;
			readUuid = serviceUuidFallback;
			configUuid = ackCharUuid;
			initBytes = initCommandBytes;
			break;

		case BODAY_FAT:
			selectedServiceUuid = rootServiceUuid;
			writeUuid = rootWriteUuid;
			readUuid = rootNotifyUuid;
			break;

		case ELECTRONIC_SCALE:
			selectedServiceUuid = rootServiceUuid;
			writeUuid = rootWriteUuid;
			readUuid = measureCharUuid;
			// the scale reports through indications instead of notifications
			useIndication = true;
			break;

		case BASE_TEMPERATURE:
			selectedServiceUuid = configServiceUuid;
			writeUuid = primaryCharUuid;
			readUuid = secondaryCharUuid;
			configUuid = ackCharUuid;
			initBytes = initCommandBytes;
			break;

		case BLOOD_PRESSURE_TWO:
			selectedServiceUuid = configServiceUuid;
			writeUuid = serialServiceUuid;
			readUuid = serialServiceUuidAlt;
			configUuid = ackCharUuid;
			initBytes = initCommandBytes;
			break;

		case BLOOD_PRESSURE_ARM:
			selectedServiceUuid = configServiceUuid;
			writeUuid = serialServiceUuid;
			readUuid = serialServiceUuidAlt;
			configUuid = ackCharUuid;
			initBytes = initCommandBytes;
			break;

		case BLOOD_OXYGEN_TWO:
			selectedServiceUuid = configServiceUuid;
			writeUuid = serialServiceUuid;
			readUuid = serialServiceUuidAlt;
			configUuid = ackCharUuid;
			initBytes = initCommandBytes;
			break;

		// These types set no config UUID, so discoverCharacteristics never matches a config
		// characteristic and no init write is scheduled.
		case HOLTER:
		case URINE_ANALYSIS:
		case HOLTER2:
			writeUuid = serviceUuid;
			readUuid = serviceUuidFallback;
			configUuid = null;
			initBytes = null;
			break;

		case OXYGEN_RING:
			selectedServiceUuid = configServiceUuid;
			writeUuid = serviceUuid;
			readUuid = serviceUuidFallback;
			configUuid = ackCharUuid;
			initBytes = initCommandBytes;
			break;

		case SJM:
			selectedServiceUuid = configServiceUuid;
			writeUuid = serviceUuid;
			readUuid = serviceUuidFallback;
			configUuid = ackCharUuid;
			initBytes = initCommandBytes;
			break;

		default:
			break;
		}
	}

	/**
	 * Also removes any queued message 3, so a pending disconnect does not run after the handle is
	 * released.
	 */
	final void closeGatt() {
		Log.w("BluetoothBLEHelper", "closeGatt called");
		if (gatt != null) {
			gatt.close();
			gatt = null;
		}
		gattHandler.removeMessages(3);
	}

	/**
	 * Runs on gattHandler after service discovery and checks every characteristic of every service
	 * by UUID string. The read match gets notifications enabled locally and through its
	 * descriptor. Whichever of the read and write characteristics is found second triggers
	 * creation of both streams and a notify to a thread waiting in connect(). When readUuid equals
	 * writeUuid, one characteristic passes both checks in the same iteration, and the write check
	 * then builds the streams.
	 */
	final void discoverCharacteristics() {
		if (gatt == null) {
			return;
		}

		List<BluetoothGattService> gattServices = gatt.getServices();

		Log.d("BluetoothBLEHelper", "2 the characteristic is: onServicesDiscovered" + gattServices.size());

		for (BluetoothGattService gattService : gattServices) {
			List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
			Log.d("BluetoothBLEHelper", "3 the characteristic is: onServicesDiscovered" + gattCharacteristics.size());
			for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
				String char_uuid = gattCharacteristic.getUuid().toString();
				Log.d("BluetoothBLEHelper", "the characteristic is:" + char_uuid);
				if (char_uuid.equals(readUuid)) {
					notifyCharacteristic = gattCharacteristic;
					gatt.setCharacteristicNotification(notifyCharacteristic, true);

					BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(UUID.fromString(clientConfigDescriptorUuid));
					// useIndication (set for the scale profile) selects indications instead of
					// notifications; under the BLE standard the device sends values only after
					// this descriptor is enabled.
					descriptor.setValue(useIndication ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					gatt.writeDescriptor(descriptor);

					Log.d("BluetoothBLEHelper", "1 the help rd-wd is" + notifyCharacteristic + writeCharacteristic);
					if (writeCharacteristic != null && notifyCharacteristic != null) {
						Log.d("BluetoothBLEHelper", "1 the help rd-wd is" + notifyCharacteristic + writeCharacteristic);
						if (writeCharacteristic != null && notifyCharacteristic != null) {
							Log.d("BluetoothBLEHelper", "found all characteristic ");
							inputStream = new GattInputStream(gatt, notifyCharacteristic);
							Log.d("BluetoothBLEHelper", "found all characteristic mInputStream=" + inputStream);
							outputStream = new GattOutputStream(gatt, writeCharacteristic);
							Log.d("BluetoothBLEHelper", "found all characteristic mOutputStream=" + outputStream);
							// notify() must hold the monitor of this helper, which is the object
							// connect() waits on.
							synchronized (this) {
								this.notify();
							}
						}
					}
				}
				if (char_uuid.equals(writeUuid)) {
					writeCharacteristic = gattCharacteristic;
					Log.d("BluetoothBLEHelper", "2 the help rd-wd is" + notifyCharacteristic + writeCharacteristic);
					if (writeCharacteristic != null && notifyCharacteristic != null) {
						Log.d("BluetoothBLEHelper", "found all characteristic ");
						inputStream = new GattInputStream(gatt, notifyCharacteristic);
						Log.d("BluetoothBLEHelper", "found all characteristic mInputStream=" + inputStream);
						outputStream = new GattOutputStream(gatt, writeCharacteristic);
						Log.d("BluetoothBLEHelper", "found all characteristic mOutputStream=" + outputStream);
						synchronized (this) {
							this.notify();
						}
					}
				}
				if (char_uuid.equals(configUuid)) {
					Log.v("BluetoothBLEHelper", "configure found ");
					configCharacteristic = gattCharacteristic;
					// The 600 ms delay keeps this write apart from the descriptor write just
					// issued, because Android's GATT client runs one operation at a time.
					gattHandler.sendEmptyMessageDelayed(1, 600L);
					Log.v("BluetoothBLEHelper", "configure write ");
				}

			}

		}
	}

	@Override
	public int startService(Context context) {
		this.context = context;
		initAdapter();
		return 0;
	}

	/**
	 * Starts a name-based scan for the given device type. Without an adapter (startService not
	 * run, or no BLE support) it reports 1008 and returns -1.
	 */
	@Override
	public int connectDevice(DeviceType devType, String address) {
		applyDeviceProfile(devType);
		BFactory.setEnabled(true);
		deviceCode = BFactory.getId(devType);
		connectionState = 0;
		if (bluetoothAdapter == null) {
			Message message = uiHandler.obtainMessage();
			// For example, deviceCode 5 with a cached value of 2 gives 5 | 2<<16 = 131077.
			message.arg1 = deviceCode | BFactory.getCachedValue(deviceCode) << 16;
			message.what = 1008;
			uiHandler.sendMessage(message);
			return -1;
		}
		scanLeDevice(true);
		return 0;
	}

	@Override
	public int disconnectDevice(DeviceType devType, String address) {
		return 0;
	}

	@Override
	public InputStream getInputStream() {
		return inputStream;
	}

	@Override
	public OutputStream getOutputStream() {
		return outputStream;
	}

	/**
	 * Starting a scan arms a five-second timeout (message 0), which BleMessageHandler turns into a
	 * found or not-found report; removing the message first keeps a restarted scan from firing an
	 * older timeout. Stopping a scan removes the timeout, so a scan ended by connect() or cancel()
	 * sends no report.
	 */
	public void scanLeDevice(boolean enable) {
		Log.w("BluetoothBLEHelper", "scanLeDevice " + enable + " +");
		if (bluetoothAdapter == null) {
			return;
		}
		if (enable) {
			gattHandler.removeMessages(0);
			gattHandler.sendEmptyMessageDelayed(0, 5000L);
			scanning = true;
			deviceFound = false;
			Message message = uiHandler.obtainMessage();
			message.what = 1002;
			message.arg1 = deviceCode | BFactory.getCachedValue(deviceCode) << 16;
			message.obj = pendingAddress;
			uiHandler.sendMessage(message);
			Log.w("BluetoothBLEHelper", "mBluetoothAdapter startLeScan scanLeDevice + ");
			bluetoothAdapter.startLeScan(scanCallback);
			bluetoothAdapter.startLeScan(scanCallback);
			Log.w("BluetoothBLEHelper", "mBluetoothAdapter startLeScan scanLeDevice - ");
		} else {
			Log.w("BluetoothBLEHelper", "mBluetoothAdapter xxx33 ");
			scanning = false;
			gattHandler.removeMessages(0);
			Log.w("BluetoothBLEHelper", "mBluetoothAdapter scanLeDevice + ");
			bluetoothAdapter.stopLeScan(scanCallback);
			Log.w("BluetoothBLEHelper", "mBluetoothAdapter scanLeDevice - ");
		}
		Log.w("BluetoothBLEHelper", "scanLeDevice " + enable + " -");
	}

	/**
	 * Blocks the caller for up to 8 seconds, so it must not run on the thread whose looper serves
	 * gattHandler: the discovery steps that wake it run there and could only start after the
	 * timeout.
	 */
	public boolean connect(String address) {
		Log.w("BluetoothBLEHelper", "connect to" + address + " +");
		while (bluetoothAdapter == null || address == null) {
			Log.w("BluetoothBLEHelper", "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		if (!AddressValidator.isValid(address)) {
			return false;
		}
		connectedAddress = address;
		scanLeDevice(false);
		Message message;
		message = uiHandler.obtainMessage();
		message.what = 1011;
		message.arg1 = BFactory.resolveId(deviceCode) | deviceCode << 16;
		message.obj = pendingAddress;
		uiHandler.sendMessage(message);
		BluetoothDevice tempDevice = bluetoothAdapter.getRemoteDevice(address);
		if (tempDevice == null) {
			Log.w("BluetoothBLEHelper", "Device not found.  Unable to connect.");
		}
		// Any earlier handle is closed before connectGatt replaces it.
		closeGatt();
		gatt = tempDevice.connectGatt(context, false, gattCallback);
		Log.d("BluetoothBLEHelper", "Trying to create a new connection.");
		pendingAddress = address;
		// State 2 makes BleGattCallback report a drop during this attempt as 1013.
		connectionState = 2;
		synchronized (this) {
			try {
				// A single timed wait: a notify and the timeout both fall through, and the result
				// is read from inputStream. For example, streams built after 3 s give 1012, and
				// none after 8 s give 1013. The method returns true in either case.
				wait(8000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		message = uiHandler.obtainMessage();
		Log.d("BluetoothBLEHelper", "new connection mInputStream=" + inputStream);
		message.what = inputStream == null ? 1013 : 1012;
		message.arg1 = BFactory.resolveId(deviceCode) | deviceCode << 16;
		message.obj = pendingAddress;
		uiHandler.sendMessageDelayed(message, 100);
		Log.w("BluetoothBLEHelper", "connect to" + address + " -" + true);
		return true;
	}

	/**
	 * A failed address check in connect(address) is reported as 1013 after 100 ms; the return
	 * value is always 0.
	 */
	@Override
	public int connect(DeviceType devType, String address) {
		applyDeviceProfile(devType);
		deviceCode = BFactory.getId(devType);
		if (!connect(address)) {
			Message message = uiHandler.obtainMessage();
			message.what = 1013;
			message.arg1 = BFactory.resolveId(deviceCode) | deviceCode << 16;
			message.obj = pendingAddress;
			uiHandler.sendMessageDelayed(message, 100);
		}
		return 0;
	}

	@Override
	public int cancel() {
		scanLeDevice(false);
		return 0;
	}

	/**
	 * Posts message 3 for 100 ms later so gattHandler calls gatt.disconnect; the handle itself is
	 * closed by BleGattCallback when the disconnected state arrives.
	 */
	public void disconnect() {
		Log.w("BluetoothBLEHelper", "disconnect to" + connectedAddress + " +");
		if (gatt != null) {
			gattHandler.sendEmptyMessageDelayed(3, 100L);
		}
		Log.w("BluetoothBLEHelper", "disconnect to" + connectedAddress + " -");
	}

	@Override
	public int close() {
		disconnect();
		return 0;
	}

	@Override
	public boolean isSupported(String scanRecord) {
		return false;
	}

	@Override
	public int stopService(Context context) {
		return 0;
	}

	/**
	 * Returns true only when BLE exists and the adapter is already on. If the adapter is off, it
	 * calls enable, blocks for 3 s and, if the adapter is still off, opens the system enable
	 * request; it returns false after any enabling attempt.
	 */
	public boolean initAdapter() {
		if (context == null) {
			return false;
		}
		if (!context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
			return false;
		}
		BluetoothManager bluetoothmanager = (BluetoothManager) context.getSystemService("bluetooth");
		bluetoothAdapter = bluetoothmanager.getAdapter();
		if (bluetoothAdapter == null) {
			return false;
		}
		if (!bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.enable();
			sleepMillis(3000);
			if (!bluetoothAdapter.isEnabled()) {
				Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
				// FLAG_ACTIVITY_NEW_TASK is needed because the stored context need not be an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			return false;
		} else {
			connectionState = 0;
			return true;
		}
	}

	private String[] modelNames;
	private int[] modelCodes;

}
