/*
 * Keeps a Bluetooth LE link to a bracelet. It connects by address, finds the system, ECG and PPG
 * services, and enables their notifications. Chunks from the system notify characteristic are
 * rebuilt into packets, and handlePacket routes each one by its byte 10 to parsers and listener
 * lists. Each connection starts a timed chain on one Handler: discovery at 500 ms, staggered
 * notification enables, then sync commands between 2000 and 3000 ms. Commands built here go out
 * through writeData in 20-byte pieces. The step field tracks a sync session, and SettingsStore
 * holds the saved address and feature flags that later commands read.
 */
package com.melrenia.zhbraceletsdk.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melrenia.zhbraceletsdk.listener.ReminderItem;
import com.melrenia.zhbraceletsdk.listener.SampleItem;
import com.melrenia.zhbraceletsdk.model.BrainRecord;
import com.melrenia.zhbraceletsdk.model.DataPacket;
import com.melrenia.zhbraceletsdk.model.DeviceInfo;
import com.melrenia.zhbraceletsdk.model.FirmwareInfo;
import com.melrenia.zhbraceletsdk.model.HeartRateRecord;
import com.melrenia.zhbraceletsdk.model.SampleBatch;
import com.melrenia.zhbraceletsdk.model.SleepRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

@SuppressLint("DefaultLocale")
abstract class BraceletService extends Service {

	/** BLE */
	BluetoothAdapter bluetoothAdapter;

	private BluetoothManager bluetoothManager;

	GattCallback gattCallback;

	private BluetoothGattService sysService = null;

	private BluetoothGattService ecgService = null;

	private BluetoothGattService ppgService = null;
	BluetoothGatt gatt;

	BluetoothGattCharacteristic notifyCharacteristic;
	private BluetoothGattCharacteristic writeCharacteristic;
	private BluetoothGattCharacteristic ecgCharacteristic;
	BluetoothGattCharacteristic ppgCharacteristic;

	boolean connected = false;

	/**
	 * Runs the delayed discovery, notification, sync and scan-stop tasks; stopSession drops every
	 * pending one at once.
	 */
	private Handler handler = new Handler();
	private StateReceiver stateReceiver;

	DataStore dataStore;
	SettingsStore settings;
	
	/**
	 * Created in onCreate; ContactSync calls receive reminders and RecordDispatcher calls receive
	 * records.
	 */
	ArrayList<ReminderItem> reminders;
	ArrayList<SampleItem> records;

	Handler messageHandler = null;

	MediaPlayer mediaPlayer;

	/**
	 * Sync-session progress: beginSession sets 1, resetSync sets 5, stopSession sets 0, and isBusy
	 * is true only for 1 to 4.
	 */
	int step = 0;
	

	@SuppressLint("NewApi")
	BluetoothAdapter.LeScanCallback scanCallback = new DeviceScanCallback(this);

	/**
	 * Holds one incoming packet; handlePacket reads this array in place, so the next chunk
	 * overwrites whatever an earlier packet left.
	 */
	private byte[] rxBuffer = new byte[400];
	private byte[] prevBuffer = new byte[400];

	/**
	 * 0 while waiting for a header chunk, 1 while appending continuation chunks; writePos is where
	 * the next chunk lands and remainingBytes is how many promised bytes are still missing.
	 */
	private int parseState = 0;

	private int writePos = 0;
	private int remainingBytes = 0;
	private boolean packetReady = false;
	

	private final LocalBinder binder = new BraceletService.LocalBinder();

	/**
	 * Column order matters: lookupContactName reads index 0 as the name and index 1 as the number.
	 */
	private static final String[] PROJECTION = new String[]{
			"display_name", "data1", "photo_id", "contact_id"
	};

	private Map<String, String> contactNames;


	// 设置参数
	private int goalSteps = 72;

	// 运动参数
	int sportMode = 0;
	// 睡眠参数
	int sleepMode = 0;
	// 心跳参数
	int heartMode = 0;
	// 血压参数
	int bloodMode = 0;
	// 体温参数
	int tempMode = 0;
	// 压力参数
	int stressMode = 0;

	/**
	 * 广播接收器
	 * 
	 */
	class StateReceiver extends BroadcastReceiver {

		final BraceletService outer = BraceletService.this;

		/**
		 * Created on the first PHONE_STATE broadcast and then reused, so it is registered with
		 * TelephonyManager once; onDestroy unregisters it.
		 */
		private CallStateListener callStateListener;

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals("android.intent.action.PHONE_STATE")) {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Service.TELEPHONY_SERVICE);
				if (callStateListener == null) {
					callStateListener = new CallStateListener(this);
					tm.listen(callStateListener,
							PhoneStateListener.LISTEN_CALL_STATE);
				}
			} else if (!action
					.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {

			} else {
				bluetoothAdapter.getState();
				// 12 is BluetoothAdapter.STATE_ON, so a rescan starts each time the adapter
				// finishes turning on, and other states are ignored.
				if (bluetoothAdapter.getState() == 12) {

					restartScan();
					return;
				}

			}
		}
	}

	/**
	 * 连接状态处理更改回调函数。
	 * 
	 */
	class GattCallback extends BluetoothGattCallback {

		final BraceletService outer = BraceletService.this;

		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			// The sync tasks are timed from this moment, not from service discovery, which itself
			// waits 500 ms.
			if (newState == BluetoothProfile.STATE_CONNECTED) { // 已连接

				setConnected(true);
				BraceletService.this.gatt = gatt;
				// 暂停0.5延迟执行服务发现

				handler.postDelayed(new DiscoverServicesTask(this, gatt), 500);

				scheduleInitialSync(
						gatt.getDevice().getName(), gatt
						.getDevice().getAddress());

				ContactSync.onConnected(reminders);



			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) { // 连接断开

				// On disconnect the link is closed and, when an address was saved earlier, the
				// service scans again instead of reconnecting directly.
				BraceletService.this.gatt.close();

				setConnected(false);
				ContactSync.onDisconnected(reminders);

				String reconectAddress = settings.getDeviceAddress();
				if (reconectAddress != null && !reconectAddress.equals("")) {
					gatt.close();
					disconnectGatt();

					restartScan();
				} else {
					gatt.close();
					disconnectGatt();
					return;
				}
			}
		}

		
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// Only a successful discovery is handled; each known service is kept, and its
			// characteristics are looked up after the loop.
			if (status == BluetoothGatt.GATT_SUCCESS) { // 找到GATT服务

				boolean isFoundECGService = false;
				boolean isFoundSysService = false;
				boolean isFoundPPGService = false;
				Iterator<BluetoothGattService> iterator = getGattServices()
						.iterator();

				while (iterator.hasNext()) {
					BluetoothGattService curService = iterator.next();
					if (curService.getUuid().equals(
							BraceletProtocol.ECG_SERVICE_UUID)) {

						isFoundECGService = true;
						ecgService = curService;

					} else if (curService.getUuid().equals(
							BraceletProtocol.SYS_SERVICE_UUID)) {

						isFoundSysService = true;
						sysService = curService;

					} else if (curService.getUuid().equals(
							BraceletProtocol.PPG_SERVICE_UUID)) {

						isFoundPPGService = true;
						ppgService = curService;

					}
				}

				// ECG is enabled at once, the system notify characteristic 700 ms later and PPG
				// 1200 ms later, so the descriptor writes do not overlap: a BluetoothGatt runs one
				// operation at a time.
				if (isFoundECGService) {

					ecgCharacteristic = ecgService
							.getCharacteristic(BraceletProtocol.ECG_NOTIFY_UUID);
					enableNotification("ECG", gatt, ecgCharacteristic);
				}

				if (isFoundSysService) {

					writeCharacteristic = sysService
							.getCharacteristic(BraceletProtocol.SYS_WRITE_UUID);
					notifyCharacteristic = sysService
							.getCharacteristic(BraceletProtocol.SYS_NOTIFY_UUID);

					handler.postDelayed(new SysNotifyTask(this), 700);
				}

				if (isFoundPPGService) {


					ppgCharacteristic = ppgService
							.getCharacteristic(BraceletProtocol.PPG_NOTIFY_UUID);
					handler.postDelayed(new PpgNotifyTask(this), 1200);
				}
			}

		}
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

			// Only system notify chunks are parsed; ECG and PPG notifications enabled during
			// discovery are not handled in this callback.
			if (characteristic.getUuid().equals(BraceletProtocol.SYS_NOTIFY_UUID)) {
				byte[] data = characteristic.getValue();

				toHex(data);

				if (data.length > 0) {

					parseRxChunk(data);
				}

				// packetReady is cleared before dispatch, so each completed packet is handled
				// once.
				if (packetReady) {
					packetReady = false;
					handlePacket(rxBuffer);
				}

			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (status != 0 && status == 5) {
				gatt.getDevice().getBondState();
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor ,int status) {
		}
	}

	/**
	 * Enables notification locally and then writes ENABLE_NOTIFICATION_VALUE to the client
	 * configuration descriptor; true only means that write was started.
	 */
	final boolean enableNotification(String type, BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		if (gatt == null || characteristic == null) {
			return false;
		}
		gatt.setCharacteristicNotification(characteristic, true);
		// getDescriptor returns null when the descriptor is absent, so the characteristic must
		// carry it or setValue throws.
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BraceletProtocol.CLIENT_CONFIG_UUID);
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		return gatt.writeDescriptor(descriptor);

	}

	// CRC8 使用位异或
	private byte crcStepAlt(byte acc, byte val) {
		// XORs the inputs, then shifts left eight times, XORing 0x98 whenever the top bit falls
		// out; crcStepAlt(0x01, 0) shifts 0x01 up to 0x80 and then yields 0x98.
		byte step = (byte) (acc ^ (int) val);
		for (int i = 0; i < 8; i++) {
			if ((step & 0x80) != 0) {
				step = (byte) ((step << 1) ^ 0x98);
			} else {
				step = (byte) (step << 1);
			}
		}
		return step;
	}

	// CRC8 使用位异或
	private byte crcStep(byte acc, byte val) {
		// Same loop with 0x97, so crcStep(0x01, 0) gives 0x97; verifyChecksumA uses only this one
		// and verifyChecksumB only crcStepAlt.
		byte step = (byte) (acc ^ (int) val);
		for (int i = 0; i < 8; i++) {
			if ((step & 0x80) != 0) {
				step = (byte) ((step << 1) ^ 0x97);
			} else {
				step = (byte) (step << 1);
			}
		}
		return step;
	}

	// 将字节数组转为十六进制字符串

	private String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {

			String hex = Integer.toHexString(b & 0x0FF);
			if (hex.length() == 1) {
				hex = "0" + hex;
			}
			sb.append(hex);
		}
		return sb.toString();
	}
	
	/**
	 * Reads every phone row from the contacts provider on each call, so the cost grows with the
	 * address book.
	 */
	String lookupContactName(String phoneNumber) {
		// 查询联系人列表，获取联系人姓名和号码


		ContentResolver resolver = getApplicationContext()
				.getContentResolver();
		Cursor cursor = resolver.query(Phone.CONTENT_URI,
				PROJECTION, null, null, null);

		// Rebuilt from scratch each time; when a number appears on several rows, the last row read
		// wins.
		contactNames = new HashMap<String, String>();

		Map<String, String> tmpHash = new HashMap<String, String>();

		if (cursor != null) {
			while (cursor.moveToNext()) {

				String phoneNum = cursor.getString(1);
				if (TextUtils.isEmpty(phoneNum))
					continue;

				String contactName = cursor.getString(0);
				Long contactId = Long.valueOf(cursor.getLong(3));
				Long photoId = Long.valueOf(cursor.getLong(2));

				// 将号码和姓名存储

				contactNames.put(phoneNum, contactName);

			}
			cursor.close();

			Iterator<Entry<String, String>> iterator = contactNames.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();

				// Numbers lose spaces and a "+86" part, so "+86 10 1234" becomes the key "101234";
				// names lose their spaces too.
				String name = key.replace(" ", "")
						.replace("+86", "");
				
				// 将号码和姓名存储在哈希表中，以便按照电话号码查询姓名

				tmpHash.put(name, value.trim().replace(" ", ""));
			}

		}


		// Null when the cursor was null or the incoming number, taken as is, matches no normalised
		// key.
		return tmpHash.get(phoneNumber);

	}

	private String formatVersion(int major, int minor) {
		// Tens of minor plus one form the middle part and its units the last, so major 2 and minor
		// 35 give "2.4.5"; bytes above 127 arrive negative.
		return String.valueOf(major) + "." + String.valueOf(minor / 10 + 1)
				+ "." + String.valueOf(minor % 10);
	}

	void sendNotification(String msg, int pktType) {
		writeData(PacketEncoder.encode(msg, this, pktType));

	}

	/**
	 * "23:30" to "01:15" gives "105" on the shifted clock of parseTimeMinutes.
	 */
	private String minutesDiff(String startTime, String endTime) {
		String minutes;
		int startIndex = parseTimeMinutes(startTime);
		minutes = String.valueOf(parseTimeMinutes(endTime) - startIndex);

		return minutes;
	}

	private int parseTimeMinutes(String time) {
		String timeStr = time;

		String[] split = timeStr.split(":");
		int i = 0;
		// Hours 20 to 24 keep their value and others get 24 added, so "23:30" is 1410 and "01:15"
		// is 1515; text without a colon or digits throws.
		if (Integer.valueOf(split[0]).intValue() >= 20
				&& Integer.valueOf(split[0]).intValue() <= 24) {
			i = Integer.valueOf(split[0]).intValue();
		} else {
			i = Integer.valueOf(split[0]).intValue() + 24;
		}
		int timeIndex = i * 60
				+ Integer.valueOf(split[1]).intValue();
		return timeIndex;

	}

	private boolean checkIntervals(SampleBatch batch) {
		boolean isTrue = true;
		int index0 = 0;

		// Null, empty or over-ten-record batches pass unchecked; otherwise each type "3" record
		// except the last is compared with the next one.
		if ((batch == null) || ((batch.getRecords() == null)) ||
				((batch.getRecords().size() < 1)) || ((batch.getRecords().size() > 10)))
			return true;

		for (index0 = 0; index0 < (batch.getRecords().size() - 1); index0++) {

			BrainRecord record0 = batch.getRecords().get(index0);

			if ((record0.getType().equals("3"))) {

				BrainRecord record1 = batch.getRecords().get(index0 + 1);

				Integer interval = Integer.valueOf(minutesDiff(record0.getTime(),
						record1.getTime()));

				// A gap of 240 minutes or more rejects the batch: "22:00" to "02:30" is 1590 −
				// 1320 = 270.
				if (interval.intValue() >= 240) {
					isTrue = false;
				}

			}

		}
		return isTrue;

	}

	// 将分多次通知到达的数据拼接成完整数据包
	private void parseRxChunk(byte[] buf) {
		// Chunks append into rxBuffer until the header's byte count is reached; a chunk that would
		// overflow the 400 bytes resets the parser and the partial packet is lost.
		switch (parseState) {

		case 0:
			if (buf.length < 4 || buf[0] != (byte) 0xAB) {
				return;
			}
			if (buf.length > rxBuffer.length) {
				parseState = 0;
				writePos = 0;
				packetReady = false;
				return;
			}
			writePos = 0;
			// Bytes past the end of a short first chunk within the first 100 come from prevBuffer,
			// not from the previous packet.
			System.arraycopy(prevBuffer, 0, rxBuffer, writePos, 100);

			System.arraycopy(buf, 0, rxBuffer, writePos, buf.length);

			writePos = writePos + buf.length;
			// Total is the 16-bit length at bytes 2–3 plus 8: bytes 0x00, 0x1E give 38, so a
			// 20-byte first chunk leaves 18 and moves to state 1, and an 18-byte follow-up
			// completes it.
			remainingBytes = 8 + (buf[2] << 8 | (buf[3] & 0xFF));
			remainingBytes = remainingBytes - buf.length;
			if (remainingBytes <= 0) {
				parseState = 0;
				writePos = 0;
				packetReady = true;
			} else {
				parseState = 1;
				packetReady = false;
			}

			break;
		case 1:
			// A continuation that would run past the buffer drops the packet and waits for a new
			// header.
			if (writePos < 0 || buf.length > rxBuffer.length - writePos) {
				parseState = 0;
				writePos = 0;
				packetReady = false;
				return;
			}
			System.arraycopy(buf, 0, rxBuffer, writePos, buf.length);

			writePos = writePos + buf.length;

			remainingBytes = remainingBytes - buf.length;

			if (remainingBytes <= 0) {
				parseState = 0;
				packetReady = true;
			} else {
				packetReady = false;
			}
			break;
		}
	}

	private void scheduleInitialSync(String name, String address) {
		// The address is saved first, so a later disconnect rescans and reconnectLast has a
		// target; each feature toggle becomes a 0 or 1 mode field.
		settings.saveDeviceAddress(address);

		int burst = settings.isSportModeEnabled() == true ? 1 : 0;
		sportMode = burst;
		int ecgogram = settings.isSleepModeEnabled() == true ? 1 : 0;
		sleepMode = ecgogram;
		int ppgogram = settings.isHeartModeEnabled() == true ? 1 : 0;
		heartMode = ppgogram;
		int bloodOxygen = settings.isBloodModeEnabled() == true ? 1 : 0;
		bloodMode = bloodOxygen;
		int temperature = settings.isTempModeEnabled() == true ? 1 : 0;
		tempMode = temperature;
		int pressure = settings.isStressModeEnabled() == true ? 1 : 0;
		stressMode = pressure;
		
		// Run order follows the delays, not the posting order: time at 2000 ms, user info 2300,
		// alarm 2600, goal 2900, status read 3000.
		handler.postDelayed(new ReadStatusTask(this), 3000);

		handler.postDelayed(new SendTimeSyncTask(this), 2000);

		handler.postDelayed(new SendUserInfoTask(this), 2300);

		handler.postDelayed(new SendAlarmTask(this), 2600);
		
		handler.postDelayed(new SendGoalTask(this), 2900);

	}


	private void setConnected(boolean b) {
		connected = b;
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();

		filter.addAction("android.intent.action.PHONE_STATE");
		filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		stateReceiver = new StateReceiver();
		registerReceiver(stateReceiver, filter);
	}

	long lastCallTime = 0;

	// 断开连接并关闭 gatt

	private void disconnectGatt() {
		// Clears connected even without a gatt; afterwards gatt is null, which writeData treats as
		// not connected.
		setConnected(false);
		if (gatt == null) {
			return;
		}
		gatt.close();
		gatt = null;

	}

	

	private boolean initAdapter() {
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService("bluetooth");
			if (bluetoothManager == null)
				return false;
		}
		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null)
			return false;

		return true;
	}

	private List<BluetoothGattService> getGattServices() {
		if (gatt == null)
			return null;

		return gatt.getServices();
	}

	private int pendingCount = 0;

	/**
	 * Needs header 0xAB and byte 8 equal to 0x03; types 0x02, 0x03, 0x05 and 0x0D are checked with
	 * verifyChecksumA, 0x09 with verifyChecksumB, and the rest are acted on without a checksum.
	 */
	private void handlePacket(byte rawData[]) {

		if (rawData[0] != (byte) 0xAB) {
			return;
		}

		if (rawData[8] != (byte) 0x03) {
			return;
		}

		switch (rawData[10]) {
		case (byte) 0x00:
		default:
			break;

		case (byte) 0x02:
			
					boolean result = verifyChecksumA(rawData);
					if (result) {
						handleDataRecord(rawData);
					}

			break;

		case (byte) 0x03:
			if (verifyChecksumA(rawData)) {
				handleHeartRate(rawData);
			}

			break;
		case (byte) 0x04:
			
			// Once listeners hear the transfer finished, an acknowledgement goes back to the
			// bracelet.
			RecordDispatcher.notifyTransferDone(records);

			writeData(BraceletProtocol.buildAckCommand());

			break;
		case (byte) 0x05:
			
				if (verifyChecksumA(rawData)) {
					handleSleepRecord(rawData);
				}

			break;
		case (byte) 0x06:
			if (isBusy()) {
				RecordDispatcher.notifyBusy(records);
			}
			break;

		case (byte) 0x07:
			RecordDispatcher.notifySyncDone(records);

			// Ends the session at step 5 after listeners are told the sync finished.
			resetSync();
			break;

		case (byte) 0x08:
			handleVersionInfo(rawData);
			break;
		case (byte) 0x09:
			// A failed checksum notifies reminders and reruns the whole sync; a good one saves
			// goalSteps, initialised to 72.
			if (!verifyChecksumB(rawData)) {
				ContactSync.onVerifyFailed(reminders);
				beginSession();
				break;
			}
			settings.setGoalSteps(goalSteps);
			break;
		case (byte) 0x0B:
			handleDeviceInfo(rawData);
			break;
		case (byte) 0x0C:

			ServiceHelper.handleCommand(BraceletService.this);
			break;
		case (byte) 0x0D:
			if (verifyChecksumA(rawData)) {
				handleReminder(rawData);

			}

			break;
		}

	}

	private boolean verifyChecksumB(byte rawData[]) {
		int checksum = rawData[4];
		int len = (rawData[3] & 0xFF) - 5;
		int i = 0;
		byte crc = 0;
		// Argument order does not matter here, because crcStepAlt begins by XORing its two
		// arguments.
		for (i = 13; i < 13 + len; i++) {
			crc = crcStepAlt(rawData[i], crc);

		}
		return checksum == crc;
	}

	private void handleDeviceInfo(byte rawData[]) {
		DeviceInfo deviceInfo = BraceletProtocol.parseDeviceInfo(rawData, settings.getPrimaryFeature(),
				settings.getSecondaryFeature(), settings.getExtraFeature());

		RecordDispatcher.dispatchDeviceInfo(records, deviceInfo);
			
	}

	// 解析版本信息并按功能位保存设置
	private void handleVersionInfo(byte rawData[]) {
		// Byte 13 is the device type, 14 major, 15 minor and 16 a flag byte whose bits set the
		// features later read by handleDeviceInfo and sendTime.
		byte deviceType = rawData[13];
		byte major = rawData[14];
		byte minor = rawData[15];
		String version = formatVersion((int) major, (int) minor);
		RecordDispatcher.dispatchFirmwareInfo(records,
				new FirmwareInfo(deviceType, major, minor, version));

		int[] bits = BitCodec.toBits(rawData[16]);
		// The branches amount to primary = 1 − bits[1] and secondary = bits[1] XOR bits[2]; any
		// other bit values leave both unchanged.
		if (bits[1] == 0 && bits[2] == 0) {
			settings.setPrimaryFeature(1);
			settings.setSecondaryFeature(0);
		} else if (bits[1] == 0 && bits[2] == 1) {
			settings.setPrimaryFeature(1);
			settings.setSecondaryFeature(1);
		} else if (bits[1] == 1 && bits[2] == 0) {
			settings.setPrimaryFeature(0);
			settings.setSecondaryFeature(1);
		} else if (bits[1] == 1 && bits[2] == 1) {
			settings.setPrimaryFeature(0);
			settings.setSecondaryFeature(0);
		}
		if (bits[6] == 1) {
			settings.setExtraFeature(1);
		} else {
			settings.setExtraFeature(0);
		}
		if (bits[7] == 1) {
			settings.setOptionalFeature(1);
			return;
		}
		settings.setOptionalFeature(0);
	}

	private void handleDataRecord(byte rawData[]) {
		DataPacket packet = BraceletProtocol.parseDataPacket(rawData, this);
		int pendingCount;
		// The pending count is saved only when positive, but the packet, even null, is always
		// passed on.
		if (packet != null && packet.getCount() > 0) {
			pendingCount = packet.getCount();
			settings.setPendingCount(pendingCount);
		}

		RecordDispatcher.dispatchDataPacket(records, packet);

	}

	private void handleSleepRecord(byte rawData[]) {
		SleepRecord record = BraceletProtocol.parseSleepRecord(rawData);

		RecordDispatcher.dispatchSleepRecord(records, record);

	}

	private void handleReminder(byte rawData[]) {
		HeartRateRecord sampleData = BraceletProtocol.parseHeartRateRecord(rawData);

		RecordDispatcher.dispatchHeartRateRecord(records, sampleData);

	}

	private void handleHeartRate(byte rawData[]) {
		SampleBatch batch = BraceletProtocol.parseSampleBatch(rawData);
		// Batches with a long type "3" gap are dropped before dispatch.
		boolean checkWithinLimits = checkIntervals(batch);

		if (checkWithinLimits) {

			RecordDispatcher.dispatchSampleBatch(records, batch);
		}

	}

	@Override
	public void onCreate() {

		records = new ArrayList<SampleItem>();
		reminders = new ArrayList<ReminderItem>();

		settings = new SettingsStore(this);

		dataStore = new DataStore(this);

		createHandler();

		initBluetooth();
		registerReceivers();

		// Must exist before connectDevice passes it to connectGatt.
		this.gattCallback = new GattCallback();
	}

	private void createHandler() {

		messageHandler = new MessageHandler(this);
	}

	/**
	 * Sends messages 3 and 4 around setting step to 5, which ends isBusy.
	 */
	private void resetSync() {

		messageHandler.sendEmptyMessage(3);

		BraceletService.this.step = 5;

		messageHandler.sendEmptyMessage(4);

	}

	public class LocalBinder extends Binder {
	}

	private void initBluetooth() {
		if (initAdapter()) {
			bluetoothAdapter.getState();
			bluetoothAdapter.getState();
        }
	}

	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.stateReceiver);
		if (stateReceiver.callStateListener != null) {
			((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(
					stateReceiver.callStateListener, PhoneStateListener.LISTEN_NONE);
			stateReceiver.callStateListener = null;
		}
		disconnectGatt();
	}

	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	final void requestStatus() {
		if (settings.isStatusEnabled()) 
			writeData(BraceletProtocol.buildStatusCommand(1));
		 else 
			writeData(BraceletProtocol.buildStatusCommand(0));
		
	}

	final void sendSettings() {
		writeData(BraceletProtocol.buildSettingsCommand(1, settings.getSettingsMode(),
				settings.getSettingsStart(), settings.getSettingsEnd()));
	}

	final void sendTime() {

		writeData(BraceletProtocol.buildTimeCommand(settings.getSecondaryFeature(),
				settings.getPrimaryFeature()));
	}

	// 使用 crcStep 的 CRC8 校验
	private boolean verifyChecksumA(byte[] data) {

		// Byte 4 holds the checksum, and the CRC covers byte3 − 5 bytes from offset 13: byte 3
		// equal to 11 covers bytes 13 to 18, and byte 3 of 5 or less folds nothing, so the check
		// passes only when byte 4 is 0.
		int checksum = data[4];
		int len = (data[3] & 0xFF) - 5;
		byte crc = 0;
		for (int i = 13; i < 13 + len; i++) {
			crc = crcStep(data[i], crc);
		}
		return checksum == crc;
	}

	public void beginSession() {
		// Marks the session busy and reruns the initial sync against the saved address, with no
		// name.
		step = 1;
		scheduleInitialSync(null, settings.getDeviceAddress());
	}

	boolean connectDevice(String address) {
		// Any existing gatt is closed first, so each call opens a fresh connection; true means
		// connectGatt was started, and the outcome arrives in onConnectionStateChange.
		if (gatt != null) {
			gatt.close();
			disconnectGatt();
		}
		if (bluetoothAdapter != null && address != null) {
			if (gatt != null) {
				if (gatt.connect()) {
					return true;
				}
				return false;
			}
			BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
			if (device == null) {
				return false;
			}
			// autoConnect false makes a direct connection attempt now rather than waiting in the
			// background.
			gatt = device.connectGatt(this, false, gattCallback);
			return true;
		}
		return false;
	}

	void reconnectLast() {
		String reconnectAddress = settings.getDeviceAddress();
		if (reconnectAddress != null && !reconnectAddress.equals("")) {
			connectDevice(reconnectAddress);
		}
	}


	// 按 20 字节分包写数据到系统服务的写特征
	boolean writeData(byte data[]) {
		// With no gatt, system service or write characteristic, nothing is sent and false is
		// returned.
		if (gatt == null) {
			return false;
		}
		BluetoothGattService braceletService = gatt
				.getService(BraceletProtocol.SYS_SERVICE_UUID);
		if (braceletService != null) {
			BluetoothGattCharacteristic characteristic = braceletService
					.getCharacteristic(BraceletProtocol.SYS_WRITE_UUID);

			if (characteristic != null) {
				int remaining = data.length;
				int nextPos = 0;
				boolean isTure = false;
				// A 45-byte command goes out as 20, 20 and 5 bytes; remaining may drop below zero,
				// which ends the loop.
				while (remaining > 0) {

					if (remaining < 20) {
						byte[] item = new byte[remaining];
						for (int i2 = 0; i2 < remaining; i2++) {
							item[i2] = data[i2 + nextPos];
						}
						characteristic.setValue(item);
					} else {
						byte[] item = new byte[20];
						for (int i3 = 0; i3 < 20; i3++) {
							item[i3] = data[i3 + nextPos];
						}
						characteristic.setValue(item);
					}
					isTure = gatt.writeCharacteristic(characteristic);
					nextPos += 20;
					remaining -= 20;
					try {
						// Each piece is followed by an 80 ms pause on the calling thread, so a
						// 45-byte command blocks for about 240 ms.
						Thread.sleep(80L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Only the last write's result is returned.
				return isTure;
			}
		}
		return false;
	}

	void startScan() {
		if (bluetoothAdapter != null) {
			bluetoothAdapter.startLeScan(scanCallback);
			handler.postDelayed(new StopScanTask(this), 1000L);
		}
	}

	void restartScan() {
		startScan();
	}

	public boolean isBusy() {
		return step > 0 && step < 5;
	}

	public void stopSession() {
		// Cancels every pending Handler task, including scheduled sync commands, notification
		// enables and scan stops.
		handler.removeCallbacksAndMessages(null);
		step = 0;
	}

}
