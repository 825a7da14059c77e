/*
 * Turns publish events from the BLE event bus into Android Bluetooth calls and reports each
 * outcome as an upload event posted back on the bus. The calls cover scanning, searching for one
 * MAC, connecting and disconnecting, service and characteristic discovery, read, write, notify and
 * RSSI. Scan requests are reference counted: each start adds either a UUID group or an unfiltered
 * count, and the platform scan restarts with the merged filter. A 4000 ms interval timer toggles
 * an extra unfiltered reference on and off. Found devices live in a map keyed by a generated
 * identifier, with the MAC kept in the tag field, and are persisted through CacheManager. Most
 * GATT operations arm a 3000 ms timeout for their identifier, and publish events are ignored
 * unless the adapter is powered on.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.ParcelUuid;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.event.BaseEvent;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.manager.err.ExceptionFactory;
import cn.galvilio.icdevicemanager.manager.err.ICErrorCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceType;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.BlePublishData;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.BleReadPayload;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.BleSearchPayload;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.BleSetNotifyPayload;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleCharacteristicData;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleCharacteristicInfo;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleConnectStateData;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleNotifyData;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleSearchResult;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleServiceData;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleStateData;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.common.ByteFormatter;
import cn.galvilio.icdevicemanager.utils.CacheManager;
import cn.galvilio.icdevicemanager.common.ConfigManager;
import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.TaskRunner;
import cn.galvilio.icdevicemanager.util.TimeoutTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Singleton listener; registerReceivers subscribes it to the BLE and global publish event classes,
 * and onEvent routes them by runtime type.
 */
public class BleHandler implements BleEventBus.EventListener {
	private static BleHandler instance = null;
	/**
	 * Boxed value used only as the monitor for lazy creation in getInstance.
	 */
	private static final Integer lock = 1;
	private final String tag = "BleHanlder";
	/**
	 * Set in init and onAdapterStateChanged; handleBleEvent drops every publish event unless this
	 * is PoweredOn.
	 */
	private ICBleState state;  // ble状态

	/**
	 * Pending operation timeouts keyed by device identifier; scheduleTimeout cancels any previous
	 * entry, so at most one is pending per identifier.
	 */
	HashMap<String, TimeoutTask> timers;
	/**
	 * Keyed by the identifier from ByteFormatter.createIdentifier; DeviceInfo.tag holds the device
	 * MAC used for lookups. Filled by addDevice and loadCache.
	 */
	private HashMap<String, DeviceInfo> devices;

	private String cacheKey = "ICBLE";						// 设备缓存
	private String cacheVersionKey = "ICBLE_VER";			// 设备缓存版本
	/**
	 * loadCache ignores the stored list when the stored version differs, so the value needs
	 * changing whenever the cache item layout changes.
	 */
	private Integer cacheVersion = 5;						// 设备缓存版本号

	private static final Integer SCAN_PHASE_IDLE = 0;				// 扫描空闲期
	/**
	 * onScanIntervalTimeout flips scanMode between these two phases.
	 */
	private static final Integer SCAN_PHASE_ACTIVE = 1;				// 扫描活动期
	/**
	 * Delay given to every TimeoutTask armed by scheduleTimeout.
	 */
	private static final Integer OPERATION_TIMEOUT_MS = 3000;		// 设备操作超时时间，单位ms
	/**
	 * Serves both as the interval timer period and as the minimum gap since lastScanTime before
	 * onScanIntervalTimeout toggles the phase.
	 */
	private static final Integer SCAN_INTERVAL_MS = 4000;			// 扫描时间间隔，单位ms
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * Number of startScan calls not yet matched by stopScan, including those made by the interval
	 * timer; the platform scan stops when it reaches zero.
	 */
	private Integer scanRefCount;									// 扫描引用计数
	/**
	 * Part of scanRefCount made with a null or empty filter; while above zero, getScanUuids
	 * returns null and the scan runs unfiltered.
	 */
	private Integer noFilterCount;									// 没有过滤的扫描引用计数	
	/**
	 * One entry per filtered startScan call, removed by the matching stopScan; getScanUuids merges
	 * them.
	 */
	private ArrayList<List<String>> scanFilterGroups;				// 带扫描的组
	private int scanMode = SCAN_PHASE_IDLE;							// 扫描模式	
	/**
	 * True from a startScan until stopScan drops the count to zero; startScan uses it to stop the
	 * running scan before restarting with the new filter.
	 */
	private boolean scanning;										// 是否正在扫描
	private long lastScanTime = 0; 									// 上一次开始或停止扫描的时间，单位ms

	/**
	 * MACs (formatted by ByteFormatter.formatMac) still being searched for; each one holds an
	 * unfiltered scan reference taken in startSearch.
	 */
	ArrayList<String> pendingSearches;              				//	正在搜索的表

	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * leScanner and scanCallback are used on Lollipop and later, leScanCallback on earlier
	 * versions; refreshBluetooth creates them.
	 */
	private BluetoothLeScanner leScanner;
	private BluetoothAdapter.LeScanCallback leScanCallback;
	private ScanCallback scanCallback;

	/**
	 * Rebuilt by refreshBluetooth on init and on each adapter state change.
	 */
	BluetoothGattCallback gattCallback;

	private TimeoutTask scanIntervalTimer;    		// 扫描间隙定时器

	ICBleProtocol protocol;

	/**
	 * Receives ACTION_STATE_CHANGED broadcasts; registered in registerReceivers.
	 */
	private BluetoothStateBroadcastReceiver stateReceiver;

	/**
	 * Creates the instance and runs init inside the lock on first use, so receivers and bus
	 * listeners are registered once. ConfigManager must already hold a Context, because init reads
	 * it for the system service and the receiver.
	 */
	public static BleHandler getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new BleHandler();
				instance.init();
			}
		}
		return instance;
	}

	@Override
	public void onEvent(BaseEvent event) {
		if (event instanceof ICBlePublishEvent) {
			handleBleEvent((ICBlePublishEvent) event);
		}else if (event instanceof ICGPublishEvent) {
			handleGlobalEvent((ICGPublishEvent) event);
		}
	}

	/**
	 * Order matters here: the collections are created before the Bluetooth check, so scan and
	 * search bookkeeping exist even on the unsupported path. On that path the adapter stays null
	 * and the cache is not loaded. refreshBluetooth needs bluetoothAdapter set, and the cache is
	 * loaded last.
	 */
	private void init() {

		registerReceivers();	//注册广播
		scanning = false;
		scanRefCount = 0;
		noFilterCount = 0;
		pendingSearches = new ArrayList<>();
		scanFilterGroups = new ArrayList<>();
		devices = new HashMap<>();
		timers = new HashMap<>();
		protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScaleBM15);


		//1、获取蓝牙管理器对象
		bluetoothManager = (BluetoothManager)ConfigManager.getInstance().getContext().getSystemService(Context.BLUETOOTH_SERVICE);
		//2、判断平台是否支持BLE
		if(bluetoothManager == null){
			Logger.error(tag, "ble not support");
			state = ICBleState.ICBleStateUnsupported;
			notifyStateChanged(state);
			return;
		}
		bluetoothAdapter = bluetoothManager.getAdapter();
		refreshBluetooth();
		// Only STATE_ON maps to PoweredOn, so an adapter that is still turning on starts as
		// PoweredOff and is corrected by a later onAdapterStateChanged.
		state = toBleState(bluetoothAdapter.getState());

		notifyStateChanged(state);
		Logger.info(tag, "BleHandler Init");

		loadCache();
	}


	private boolean hasTimer(String identifier) {
		TimeoutTask task = timers.get(identifier);
		return task != null;
	}

	/**
	 * Replaces any pending timeout for the identifier, so a new operation on the same device
	 * silences the timeout of the previous one. The callback runs wrapped in a RemoveCallbackTask
	 * that receives this handler and the identifier.
	 */
	private void scheduleTimeout(String identifier, TimeoutTask.BleTimeoutCallback callback) {
		if (hasTimer(identifier)) {
			cancelTimer(identifier);
		}
		TimeoutTask task = TimeoutTask.create(OPERATION_TIMEOUT_MS, new RemoveCallbackTask(this, identifier, callback));
		timers.put(identifier, task);
		task.start();
	}

	/**
	 * Cancels and forgets the identifier's timeout; nothing happens when none is pending.
	 */
	void cancelTimer(String identifier) {
		TimeoutTask task = timers.get(identifier);
		if (task != null) {
			task.cancel();
			timers.remove(identifier);
		}
	}

	// 重置状态
	public void reset(){
		Logger.info(tag, "re-init");
		scanRefCount = 0;
		noFilterCount = 0;
		scanning = false;
		stopScanIntervalTimer();
		pendingSearches = new ArrayList<>();
		scanFilterGroups = new ArrayList<>();
		for (TimeoutTask task : timers.values()) {
			task.cancel();
		}
		timers.clear();
	}

	public void onMemoryWarning() {

	}

	// 开始扫描
	private void startScan(List<String> filterUuids) {
		// Clamps counts that earlier unmatched stops may have pushed below zero.
		if (scanRefCount < 0) {
			scanRefCount = 0;
		}
		if (noFilterCount < 0) {
			noFilterCount = 0;
		}

		if(filterUuids != null && filterUuids.size() > 0){
			scanFilterGroups.add(filterUuids);
		}else{
			noFilterCount++;
		}

		// Computed after this request is recorded, so its own UUIDs are part of the filter.
		UUID[] serviceUuids = getScanUuids();
		// Stops the running scan first so the new filter set takes effect; an exception from
		// stopping is logged and ignored.
		if (scanning) {
			try {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					leScanner.stopScan(scanCallback);
				}
				else{
					bluetoothAdapter.stopLeScan(leScanCallback);
				}
			} catch (Exception e) {
				Logger.info(tag, "stop scan exception: " + e.getLocalizedMessage());
			};
		}

		// Incremented even when the platform start below throws, so a matching stopScan is still
		// expected.
		scanRefCount++;
		scanning = true;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			List<ScanFilter> filters;
			// The UUIDs are null while any unfiltered reference is held, so the scan then runs
			// unfiltered; otherwise the ScanFilter list below is built from the union of all groups.
			if (serviceUuids == null) {
				Logger.info(tag, "start scan1, refCount=%d", scanRefCount);
				filters = new ArrayList<>();
				ScanSettings settings = new ScanSettings.Builder()
						.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
						.build();
				Logger.info(tag, "start scan2, refCount=%d", scanRefCount);
				// Each start restarts the interval timer and stamps lastScanTime, which delays the
				// next phase toggle by a full interval.
				lastScanTime = System.currentTimeMillis();
				startScanIntervalTimer();
				try {
					// An empty filter list tells the Lollipop scanner to report all advertising
					// devices.
					leScanner.startScan(filters, settings, scanCallback);
				} catch (Exception e) {
					Logger.info(tag, "start scan exception: " + e.getLocalizedMessage());
				};
			}
			else {
				filters = new ArrayList<>();
				// One ScanFilter per service UUID; the Android scanner reports a result that
				// matches any filter in the list, so the groups combine as a union.
				for (UUID uuid : serviceUuids) {
					ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(uuid.toString())).build();
					filters.add(filter);
				}
				ScanSettings settings = new ScanSettings.Builder()
						.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
						.build();
				Logger.info(tag, "start scan2, refCount=%d", scanRefCount);
				lastScanTime = System.currentTimeMillis();
				startScanIntervalTimer();
				try {
					leScanner.startScan(filters, settings, scanCallback);
				} catch (Exception e) {
					Logger.info(tag, "start scan exception: " + e.getLocalizedMessage());
				};
			}
			
		}else{
			Logger.info(tag, "start scan3, refCount=%d", scanRefCount);
			// The pre-Lollipop path passes the UUID array directly, or null for an unfiltered
			// scan.
			lastScanTime = System.currentTimeMillis();
			startScanIntervalTimer();
			bluetoothAdapter.startLeScan(serviceUuids, leScanCallback);
		}
	}

	//get scan uuids
	private UUID[] getScanUuids() {
		if (noFilterCount > 0) {
			return null;
		}
		HashSet<Object> uuidSet = new HashSet<>();
		for (List<String> filter : scanFilterGroups) {
			uuidSet.addAll(filter);
		}
		UUID[] uuids = new UUID[uuidSet.size()];
		int i = 0;
		for (Object str : uuidSet) {
			UUID uuid = UUID.fromString(str.toString());
			if (uuid != null) {
				uuids[i] = uuid;
				i++;
			}
		}
		return uuids;
	}

	//扫描间隙
	final void onScanIntervalTimeout() {
		Logger.info(tag, "scan interval timeout");
		startScanIntervalTimer();

		if (System.currentTimeMillis() - lastScanTime < SCAN_INTERVAL_MS) {
			Logger.info(tag, "last scan interval is too short");
			return;
		}

		if (scanMode == SCAN_PHASE_IDLE) {
			scanMode = SCAN_PHASE_ACTIVE; //切换到激活期
			startScan(null);
		} else {
			scanMode = SCAN_PHASE_IDLE; //切换到空闲期
			stopScan(null);
		}
	}

	//开启扫描间隙定时器
	private void startScanIntervalTimer() {
		if (scanIntervalTimer != null) {
			scanIntervalTimer.cancel();
			scanIntervalTimer = null;
		}
		scanIntervalTimer = TimeoutTask.create(SCAN_INTERVAL_MS, new BleRefreshTask(this));
		scanIntervalTimer.start();
		Logger.info(tag, "start scan interval timer");
	}

	//停止扫描间隙定时器
	private void stopScanIntervalTimer() {
		if (scanIntervalTimer != null) {
			Logger.info(tag, "stop scan interval timer");
			scanIntervalTimer.cancel();
			scanIntervalTimer = null;
		}
	}

	// 添加已搜索到的设备
	final String addDevice(BluetoothDevice bDevice, final List<String> uuidStrs,
						   final String rawIdentifier, String deviceName,
						   final ICDeviceType deviceType,
						   ICDeviceCommunicationType communicationType,
						   final int deviceSubtype, final int deviceSubDetial) {
		String identifierEx = null;
		boolean hasCached = false;
		for (String key : devices.keySet()) {
			identifierEx = key;

			DeviceInfo device = devices.get(identifierEx);
			if (ByteFormatter.isEqual(device.tag, rawIdentifier)) {
				hasCached = true;
				break;
			}
		}
		if (hasCached) {
			return identifierEx;
		}

		final String finalIdentifierEx = ByteFormatter.createIdentifier();
		if (deviceName == null) {
			// getName can return null, and saveCache then skips the entry because it has no name.
			deviceName = bDevice.getName();
		}
		final String finalDeviceName = deviceName;

		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.name = finalDeviceName;
		deviceInfo.tag = rawIdentifier;
		deviceInfo.identifier = finalIdentifierEx;
		deviceInfo.services = uuidStrs;
		deviceInfo.deviceType = deviceType;
		deviceInfo.subType = deviceSubtype;
		deviceInfo.communicationType = communicationType;
		deviceInfo.device = bDevice;
		deviceInfo.deviceSubType = deviceSubDetial;
		deviceInfo.connectState = ICDeviceConnectState.ICDeviceConnectStateDisconnected;

		devices.put(finalIdentifierEx, deviceInfo);
		// The whole device list is written again on each new device.
		saveCache();
		return finalIdentifierEx;
	}

	private void handleGlobalEvent(ICGPublishEvent event) {
		ICGPublishEvent.ICGPublishEventType type = event.type;
		if (type == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeMemoryWaring) {
			onMemoryWarning();
		}
		else if (type == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeEnableBle) {

		}
		else if (type == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeDisableBle) {

		}
	}

	/**
	 * Payload casts assume the payload type matches the event type; a mismatch throws
	 * ClassCastException. A null scan payload becomes an empty list, which startScan and stopScan
	 * both count as an unfiltered reference, so null starts and null stops pair up.
	 */
	private void handleBleEvent(ICBlePublishEvent event) {
		if (state != ICBleState.ICBleStatePoweredOn) {
			return;
		}
		ICBlePublishEvent.ICBlePublishEventType type = event.type;
		BlePublishData payload = event.model;
		String identifier = event.identifier;
		ICBlePScanModel scanPayload;
		switch (type) {
			case ICBlePublishEventTypeStartScan:		//开始扫描
				scanPayload = (ICBlePScanModel)payload;
				if(scanPayload == null){
					startScan(new ArrayList<String>());
				}
				else{
					startScan(scanPayload.getServiceUuids());
				}
				break;
			case ICBlePublishEventTypeStopScan: 		//停止扫描
				scanPayload = (ICBlePScanModel)payload;
				if(scanPayload == null){
					stopScan(new ArrayList<String>());
				}
				else{
					stopScan(scanPayload.getServiceUuids());
				}
				break;
			case ICBlePublishEventTypeSearch:			//开始搜索
				BleSearchPayload payload1 = (BleSearchPayload)payload;
				// The MAC is normalized the same way for search and stop-search so pendingSearches
				// comparisons line up.
				String mac = ByteFormatter.formatMac(payload1.macAddr);
				startSearch(mac);
				break;
			case ICBlePublishEventTypeStopSearch:		//停止搜索
				payload1 = (BleSearchPayload)payload;
				mac = ByteFormatter.formatMac(payload1.macAddr);
				stopSearch(mac);
				break;
			case ICBlePublishEventTypeConnect:			//连接
				connect(identifier);
				break;
			case ICBlePublishEventTypeDisconnect:		//断开连接
				disconnect(identifier);
				break;
			case ICBlePublishEventTypeDiscoverService:      //发现服务
				scanPayload = (ICBlePScanModel)payload;
				if(scanPayload == null){
					discoverServices(identifier);
				}
				else{
					discoverServices(identifier);
				}
				break;
			case ICBlePublishEventTypeDiscoverCharacteristic:
				scanPayload = (ICBlePScanModel)payload;
				// Only the first service key with a non-null list is used; when none has one,
				// serviceUuid holds the last key visited.
				Map<String, List<String>> uuids = scanPayload.getServiceCharacteristics();
				List<String> characteristics = null;
				String serviceUuid = null;
				for (String key : uuids.keySet()) {
					serviceUuid = key;
					if (uuids.get(serviceUuid) != null) {
						characteristics = uuids.get(serviceUuid);
						break;
					}
				}
				if (characteristics != null) {
					int count = characteristics.size();
				}

				discoverCharacteristics(identifier, serviceUuid);
				break;
			case ICBlePublishEventTypeReadValue:
				BleReadPayload readDataParam = (BleReadPayload)payload;
				// A missing read payload is reported as a ReadData error without touching the
				// device.
				if (readDataParam == null) {
					Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_READDATA_MODEL_NIL);
					BleEventBus.post(ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier, null, e));
					break;
				}
				readValue(identifier, readDataParam.serviceUuid, readDataParam.characteristicUuid);
				break;
			case ICBlePublishEventTypeWriteValue:
				ICBlePWriteDataModel writeDataParam = (ICBlePWriteDataModel)payload;
				if(writeDataParam == null){
					Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_READDATA_MODEL_NIL);
					BleEventBus.post(ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, null, e));
					break;
				}
				writeValue(writeDataParam.data, identifier, writeDataParam.serviceUuid, writeDataParam.characteristicUuid, writeDataParam.writeType);
				break;
			case ICBlePublishEventTypeSetNotify:
				BleSetNotifyPayload notifyParam = (BleSetNotifyPayload)payload;
				if(notifyParam == null){
					Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_WRITEDATA_MODEL_NIL);
					BleEventBus.post(ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, null, e));
					break;
				}
				setNotify(notifyParam.enable, identifier, notifyParam.serviceUuid, notifyParam.characteristicUuid);
				break;
			case ICBlePublishEventTypeReadRSSI:
				readRssi(identifier);
				break;
			default:
				break;
		}
	}

	/**
	 * Posts a StateChanged upload event carrying only the state and no identifier.
	 */
	public void notifyStateChanged(ICBleState state) {
		BleStateData stateData = new BleStateData();
		stateData.state = state;
		ICBleUploadEvent event = new ICBleUploadEvent();
		event.type = ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeStateChanged;
		event.data = stateData;
		BleEventBus.post(event);
	}

	/**
	 * The interval timer is stopped whenever the new state is not on, even when it repeats the
	 * stored state. On a real change, reset clears scan and timer bookkeeping and refreshBluetooth
	 * fetches a fresh scanner and callbacks, before subscribers hear the new state.
	 */
	public void onAdapterStateChanged(int newState) {
		ICBleState bleState = toBleState(newState);
		Logger.info(tag, "ble state changed: old %s, new %d", state, newState);

		if (bleState != ICBleState.ICBleStatePoweredOn) {
			stopScanIntervalTimer();
		}
		if (bleState == state) {
			return;
		}
		state = bleState;

		reset();
		refreshBluetooth();
		notifyStateChanged(bleState);
	}

	/**
	 * STATE_ON maps to PoweredOn; off, turning on and turning off all map to PoweredOff.
	 */
	private ICBleState toBleState(int state){
		ICBleState bleState = ICBleState.ICBleStatePoweredOff;
		if (BluetoothAdapter.STATE_ON == state) {
			bleState = ICBleState.ICBleStatePoweredOn;
		}
		return bleState;
	};

	/**
	 * Returns null, not an empty list, for null or empty input; a device stored with null services
	 * is then left out of the cache by saveCache.
	 */
	List<String> toUuidStrings(List<ParcelUuid> uuids) {
		if (uuids == null || uuids.size() == 0) {
			return null;
		}
		ArrayList<String> uuidStrings = new ArrayList<>();
		for (ParcelUuid uuid : uuids) {
			String string = parcelUuidToString(uuid);
			uuidStrings.add(string);
		}
		return uuidStrings;
	}

	private UUID toUuid(String uuidStr) {
		return UUID.fromString(uuidStr);
	}

	/**
	 * UUID.toString yields the lowercase hyphenated form, which is why stopScan compares filter
	 * strings case-insensitively.
	 */
	String uuidToString(UUID uuid) {
		return uuid.toString();
	}

	private String parcelUuidToString(ParcelUuid uuid) {
		return uuid.toString();
	}

	/**
	 * The device must already be in the map under its MAC; otherwise findDeviceByMac returns null
	 * and reading its identifier throws NullPointerException.
	 */
	String getIdentifier(BluetoothDevice device) {
		String identifier = null;
		DeviceInfo device1 = findDeviceByMac(device.getAddress());
		identifier = device1.identifier;
		return identifier;
	}

	/**
	 * Returns null when the device is unknown or has no gatt; otherwise it looks only among
	 * services found by an earlier discoverServices.
	 */
	private BluetoothGattService getService(String identifier, String uuidStr) {
		DeviceInfo device = getDevice(identifier);
		if (device != null && device.gatt != null) {
			return device.gatt.getService(UUID.fromString(uuidStr));
		}
		return null;
	}

	private BluetoothGattCharacteristic findCharacteristic(String identifier,
														   String serviceUuidStr,
														   String characteristicUuidStr) {
		BluetoothGattService service = getService(identifier, serviceUuidStr);
		if (service == null) {
			return null;
		} else {
			return service.getCharacteristic(UUID.fromString(characteristicUuidStr));
		}
	}

	/**
	 * Linear search of the map by tag through ByteFormatter.isEqual. On a match, the
	 * BluetoothDevice is refreshed from the adapter using the formatted MAC, so entries loaded
	 * from the cache gain a device object.
	 */
	private DeviceInfo findDeviceByMac(String mac) {
		if (mac == null) {
			return null;
		}
		DeviceInfo device = null;

		boolean found = false;
		for (String key : devices.keySet()) {
			DeviceInfo d = devices.get(key);
			if (ByteFormatter.isEqual(d.tag, mac)) {
				found = true;
				device = d;
				break;
			}
		}
		if (!found) {
			return null;
		}
		BluetoothDevice bDevice = bluetoothAdapter.getRemoteDevice(ByteFormatter.formatMac(mac));
		if (bDevice != null){
			device.device = bDevice;
			return device;
		}
		return null;
	}

	/**
	 * Each lookup re-fetches the BluetoothDevice from the adapter using the stored MAC, which
	 * gives cache-loaded entries a device object before use. Returns null for a null or unknown
	 * identifier.
	 */
	final DeviceInfo getDevice(String identifier) {
		if (identifier == null) {
			return null;
		}
		DeviceInfo device = devices.get(identifier);
		if (device != null){
			BluetoothDevice bDevice = bluetoothAdapter.getRemoteDevice(ByteFormatter.formatMac(device.tag));
			if (bDevice != null){
				device.device = bDevice;
				return device;
			}
		}
		return null;
	}

	/**
	 * Hands the scan result to a ScanResultTask on TaskRunner instead of handling it inside the
	 * scan callback.
	 */
	void dispatchDeviceFound(BluetoothDevice bDevice, String deviceName, List<String> uuidStrs, Integer rssi, byte[] scanRecord) {
		TaskRunner.getInstance().postWork(new ScanResultTask(this, deviceName, uuidStrs, bDevice, scanRecord, rssi));
	}

	// 停止扫描
	public void stopScan(List<String> filterUuids) {
		// With no outstanding reference, a stop also stops the interval timer and returns without
		// touching the platform scanner.
		if (scanRefCount <= 0) {
			Logger.info(tag, "no start scan, so no stop scan");
			scanRefCount = 0;
			stopScanIntervalTimer();
			return;
		}
		if (filterUuids == null || filterUuids.size() == 0) {
			noFilterCount--;
		}
		else {
			// 查找与filterUuids内容相同的组；找不到时移除最后一组
			boolean found = false;
			int index = -1;
			for (List<String> uuids : scanFilterGroups) {
				index++;
				// Matching checks only size and membership, so [A,A] counts as equal to [A,B].
				if (filterUuids.size() != uuids.size()) {
					continue;
				}
				found = true;
				for (String string : filterUuids) {
					boolean foundInner = false;
					for (Object string2 : uuids) {
						if (string.equalsIgnoreCase(string2.toString()) ) {
							foundInner = true;
							break;
						}
					}
					if (!foundInner) {
						found = false;
						break;
					}
				}
				if (found) {
					break;
				}
			}
			if (index >= 0) {
				scanFilterGroups.remove(index);
			}
		}

		scanRefCount--;
		Logger.info(tag,"stop scan, ref count = %d", scanRefCount);

		if (noFilterCount <= 0) {
			noFilterCount = 0;
		}
		// The last release resets both counters, stamps lastScanTime and stops the platform scan.
		if (scanRefCount <= 0) {
			stopScanIntervalTimer();
			scanRefCount = 0;
			noFilterCount = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				lastScanTime = System.currentTimeMillis();
				leScanner.stopScan(scanCallback);
			}
			else {
				lastScanTime = System.currentTimeMillis();
				bluetoothAdapter.stopLeScan(leScanCallback);
			}
			scanning = false;
			Logger.info(tag, "no scan ref count , so stop scan");
		}
	}

	//-------------------------------------------------------------- for connect
	void disconnect(String identifier) {
		DeviceInfo device = getDevice(identifier);
		if (device != null) {
			scheduleTimeout(identifier, new DisconnectTimeoutTask(this, device, identifier));
			if (device.gatt == null) {
				Logger.error(device.tag, "gatt is null");

				Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_NO_CONNECT);
				ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, null, e);
				BleEventBus.post(event);
				return;
			}
			Logger.info(device.tag, "disconnect...");
			BluetoothGatt gatt = device.gatt;
			ICDeviceConnectState preState = device.connectState;

			gatt.disconnect();

			if (preState != ICDeviceConnectState.ICDeviceConnectStateConnected) {
				BleConnectStateData stateData = new BleConnectStateData();
				stateData.state = ICDeviceConnectState.ICDeviceConnectStateDisconnected;
				ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, stateData, null);
				BleEventBus.post(event);
			}
		} else {
			Logger.error(tag, " disconnect mac=%s not found", identifier);
			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, null, e);
			BleEventBus.post(event);
		}
	}

	/**
	 * Throttles reconnects using signalStrength as the second of the last attempt. Example: last
	 * attempt at 1000 s and now 1005 s gives 5 > 5 false, so the attempt is dropped and a
	 * DeviceCleanupTask is armed as the timeout; at 1006 s it proceeds.
	 */
	private void connect(String identifier) {
		DeviceInfo deviceInfo = getDevice(identifier);
		if (deviceInfo == null) {
			Logger.error(tag, "connect mac=%s not found", identifier);

			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, null, e);
			BleEventBus.post(event);
			return;
		}

		Logger.info(deviceInfo.tag, "start connect...");
		int currentTimeStamp = (int) (System.currentTimeMillis() / 1000);

		// 距上次连接不超过5秒时延后再连
		if (! (currentTimeStamp - deviceInfo.signalStrength > 5)) {
			Logger.info(deviceInfo.tag, "connect speed too fast, wait connect...");
			scheduleTimeout(identifier, new DeviceCleanupTask(this, identifier));
			return;
		}

		// The timestamp is recorded before the attempt, so a failed attempt also starts a new
		// 5-second window.
		scheduleTimeout(identifier, new ConnectTimeoutTask(this, deviceInfo, identifier));

		final BluetoothDevice device = deviceInfo.device;
		deviceInfo.signalStrength = currentTimeStamp;

		// Any previous gatt is closed before a new connection is requested, then the calling
		// thread sleeps 500 ms before ConnectGattTask is queued.
		if (deviceInfo.gatt != null) {
			deviceInfo.gatt.close();
		}
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		TaskRunner.getInstance().postWork(new ConnectGattTask(this, device, deviceInfo));
	}

	/**
	 * No timeout is armed for RSSI reads; only the request is issued here, and a missing gatt is
	 * reported as not connected.
	 */
	private void readRssi(String identifier) {
		DeviceInfo deviceInfo = getDevice(identifier);
		if (deviceInfo == null) {
			Logger.error(tag, "read rssi failed, mac=%s not found", identifier);

			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadRSSI, identifier, null, e);
			BleEventBus.post(event);
			return;
		}

		Logger.info(deviceInfo.tag, "read rssi");
		BluetoothGatt gatt = deviceInfo.gatt;
		if (gatt != null) {
			gatt.readRemoteRssi();
		} else {
			Logger.info(deviceInfo.tag, "read rssi error");

			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_NO_CONNECT);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadRSSI, identifier, null, e);
			BleEventBus.post(event);
		}
	}

	//private tasks
	private void discoverServices(String identifier) {
		DeviceInfo deviceInfo = getDevice(identifier);
		if (deviceInfo == null) {
			Logger.error(tag, "discover services, mac=%s not found", identifier);

			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier, null, e);
			BleEventBus.post(event);
			return;
		}

		scheduleTimeout(identifier, new DiscoverServiceTimeoutTask(this, deviceInfo, identifier));

		if (deviceInfo.gatt == null) {
			Logger.error(deviceInfo.tag, "gatt is null");

			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_NO_CONNECT);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier, null, e);
			BleEventBus.post(event);
			return;
		}

		Logger.info(deviceInfo.tag, "discover services");
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		deviceInfo.gatt.discoverServices();
	}

	/**
	 * Requires an earlier discoverServices on the same gatt; otherwise getService returns null and
	 * a service-not-found error is posted.
	 */
	private void discoverCharacteristics(String identifier, String serviceUuidStr) {
		DeviceInfo deviceInfo = getDevice(identifier);
		if (deviceInfo == null) {
			Logger.error(tag, "discover characteristics, mac=%s not found", identifier);

			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic, identifier, null, e);
			BleEventBus.post(event);

			return;
		}

		scheduleTimeout(identifier, new DiscoverCharacteristicTimeoutTask(this, deviceInfo, identifier));

		if (deviceInfo.gatt == null) {
			Logger.error(deviceInfo.tag, "gatt is null");

			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_NO_CONNECT);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic, identifier, null, e);
			BleEventBus.post(event);
			return;
		}

		// Characteristics are read from services already discovered on the gatt. The result is
		// posted synchronously here, after the timeout armed above is cancelled.
		UUID serviceUuid = toUuid(serviceUuidStr);
		BluetoothGattService service = deviceInfo.gatt.getService(serviceUuid);
		if (service == null) {
			Logger.error(deviceInfo.tag, "gatt is null");

			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_NOT_FOUND_SERVICE);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic, identifier, null, e);
			BleEventBus.post(event);
			return;
		}

		Logger.info(deviceInfo.tag, "discover characteristics");
		List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
		ArrayList<BleCharacteristicInfo> characteristicArr = new ArrayList<>();

		// Built only for the log line listing the uploaded characteristic UUIDs.
		StringBuffer sb = new StringBuffer();

		for (BluetoothGattCharacteristic characteristic : characteristics) {
			BleCharacteristicInfo characteristicInfo = new BleCharacteristicInfo();
			characteristicInfo.uuid = uuidToString(characteristic.getUuid());
			characteristicInfo.properties = toPropertyFlags(characteristic.getProperties());

			characteristicArr.add(characteristicInfo);

			sb.append(characteristicInfo.uuid + ",");
		}

		Logger.info(deviceInfo.tag, "upload characteristics:%s", sb.toString());

		BleServiceData serviceData = new BleServiceData();
		serviceData.serviceUuid = uuidToString(service.getUuid());
		serviceData.characteristics = characteristicArr;

		cancelTimer(identifier);
		BleEventBus.post(ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic, identifier, serviceData, null));
	}

	/**
	 * Checks run in order: device known, characteristic found, and notify or indicate supported;
	 * the support error still carries notifyData. Reaching the GATT calls implies gatt is
	 * non-null, since findCharacteristic returns null without one.
	 */
	private void setNotify(boolean isNotify, String identifier, String serviceUuid, String characteristicUuid) {
		DeviceInfo deviceInfo = getDevice(identifier);
		if (deviceInfo == null) {
			Logger.error(tag, "set notify failed, mac=%s not found", identifier);
			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, null, e);
			BleEventBus.post(event);
			return;
		}

		Logger.info(deviceInfo.tag, "set notify, characteristic:%s", characteristicUuid);

		BluetoothGattCharacteristic characteristic = findCharacteristic(identifier, serviceUuid, characteristicUuid);
		if (characteristic == null) {
			Logger.error(deviceInfo.tag, "set notify error, not found");
			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_SETNOTIFY_CHARACTERISTIC_NIL);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, null, e);
			BleEventBus.post(event);
			return;
		}

		BleNotifyData notifyData = new BleNotifyData();
		notifyData.characteristic = new BleCharacteristicInfo();
		notifyData.characteristic.uuid = characteristicUuid;
		notifyData.characteristic.properties = toPropertyFlags(characteristic.getProperties());
		notifyData.serviceUuid = serviceUuid;
		notifyData.enabled = isNotify;

		if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) <= 0
				&& (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) <= 0) {
			Logger.error(deviceInfo.tag, "set notify error, not support");
			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_SETNOTIFY_CHARACTERISTIC_NOT_SUPPORT);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, notifyData, e);
			BleEventBus.post(event);
			return;
		}

		ICBleUploadEvent event;

		scheduleTimeout(identifier, new SetNotifyTimeoutTask(this, deviceInfo, characteristicUuid, identifier, notifyData));

		// This switches local delivery in the Android stack and writes the client configuration
		// descriptor (0x2902) so the device starts or stops sending. Both return once the request
		// is issued, so success means the descriptor write was sent, not yet answered, and the
		// timeout armed above is cancelled right after.
		boolean ok = deviceInfo.gatt.setCharacteristicNotification(characteristic, isNotify);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		// Without a 0x2902 descriptor, ok reflects only setCharacteristicNotification, and success
		// is reported with no descriptor write.
		if (ok && descriptor != null) {
			// Chooses disable when turning off; when enabling, notification is chosen if the
			// NOTIFY bit is set, otherwise indication. Example: properties NOTIFY|INDICATE
			// (0x10|0x20) get ENABLE_NOTIFICATION_VALUE.
			descriptor.setValue(!isNotify ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
					: (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0
					? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
			ok = deviceInfo.gatt.writeDescriptor(descriptor);
		}

		cancelTimer(identifier);

		notifyData.enabled = isNotify;

		if (ok) {
			event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, notifyData, null);
		}
		else {
			Logger.error(deviceInfo.tag, "set notify error");
			Exception e = ExceptionFactory.createWithMessage(-15663104, "GATT Exception:-15663104");
			event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, null, e);
		}

		BleEventBus.post(event);
	}


	/**
	 * Checks device, characteristic and the READ property in turn and posts a ReadData error at
	 * the first one that fails. A non-null characteristic implies the gatt exists.
	 */
	private void readValue(String identifier, String serviceUuidStr, String characteristicUuidStr) {
		DeviceInfo deviceInfo = getDevice(identifier);
		if (deviceInfo == null) {
			Logger.error(tag, "read value, mac=%s not found", identifier);

			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier, null, e);
			BleEventBus.post(event);
			return;
		}

		Logger.info(deviceInfo.tag, "read value ,service=%s, characteristic=%s", serviceUuidStr, characteristicUuidStr);

		BluetoothGattCharacteristic characteristic = findCharacteristic(identifier, serviceUuidStr, characteristicUuidStr);
		if (characteristic == null) {
			Logger.error(deviceInfo.tag, "read value error, not found");

			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_NOT_FOUND_CHARACTERISTIC);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier, null, e);
			BleEventBus.post(event);
			return;
		}

		// Only the request is issued here, and the value arrives through the GATT callback. On
		// failure, data with a null value and the read exception is posted.
		if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
			boolean ok = deviceInfo.gatt.readCharacteristic(characteristic);
			if (!ok) {
				Logger.error(deviceInfo.tag, "read value error");
				String finalCharacteristicUuidStr = uuidToString(characteristic.getUuid());

				BleCharacteristicData data = new BleCharacteristicData();
				BleCharacteristicInfo info = new BleCharacteristicInfo();
				info.uuid = finalCharacteristicUuidStr;

				int charProperty = toPropertyFlags(characteristic.getProperties());
				info.properties = charProperty;

				data.characteristic = info;
				data.serviceUuid = serviceUuidStr;
				data.value = null;

				Exception e = ExceptionFactory.create(-15663102, "Read Exception:-15663102");

				BleEventBus.post(ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier, data, e));
			}
		} else {
			Logger.error(deviceInfo.tag, "read value error, not support read");

			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_READDATA_CHARACTERISTIC_NOT_READ);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier, null, e);
			BleEventBus.post(event);
		}
	}

	/**
	 * Rejects null or empty data before any device lookup. A characteristic must allow WRITE or
	 * WRITE_NO_RESPONSE. Success posts nothing here, and a refused write posts an error whose
	 * identifier is resolved from the gatt's device MAC through getIdentifier.
	 */
	private void writeValue(byte[] data, String identifier, String serviceUuidStr, String characteristicUuidStr,
							ICBlePWriteDataModel.ICBlePWriteDataType writeType) {
		if (data == null || data.length == 0) {
			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_WRITEDATA_DATA_NIL);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, null, e);
			BleEventBus.post(event);
			return;
		}

		DeviceInfo deviceInfo = getDevice(identifier);
		if (deviceInfo == null) {
			Logger.error(tag, "write value, mac=%s not found", identifier);

			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, null, e);
			BleEventBus.post(event);
			return;
		}

		Logger.info(deviceInfo.tag, "write value ,service=%s, characteristic=%s", serviceUuidStr, characteristicUuidStr);

		BluetoothGattCharacteristic characteristic = findCharacteristic(identifier, serviceUuidStr, characteristicUuidStr);
		if (characteristic == null) {
			Logger.error(deviceInfo.tag, "write value error, not found");

			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_NOT_FOUND_CHARACTERISTIC);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, null, e);
			BleEventBus.post(event);
			return;
		}

		if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) <= 0
				&& (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) <= 0) {
			Logger.error(deviceInfo.tag, "write value error, not support write");

			Exception e = ExceptionFactory.fromErrorCode(ICErrorCode.BLE_ERROR_WRITEDATA_CHARACTERISTIC_NOT_WRITE);
			ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, null, e);
			BleEventBus.post(event);
			return;
		}

		BluetoothGatt gatt = deviceInfo.gatt;
		// The value is staged on the characteristic object and sent by the following
		// writeCharacteristic call.
		characteristic.setValue(data);
		if (!gatt.writeCharacteristic(characteristic)) {
			Logger.error(deviceInfo.tag, "write value error");

			BleCharacteristicData writeData = new BleCharacteristicData();
			BleCharacteristicInfo info = new BleCharacteristicInfo();
			info.uuid = uuidToString(characteristic.getUuid());
			info.properties = toPropertyFlags(characteristic.getProperties());
			writeData.characteristic = info;
			writeData.serviceUuid = serviceUuidStr;

			Exception e = ExceptionFactory.create(-15663103, "Write Exception:-15663103");
			BleEventBus.post(ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, getIdentifier(gatt.getDevice()), writeData, e));
		}
	}


	//----------------------------------------------------------------------------------------------------//
	private void refreshBluetooth() {
		Logger.info("BleHanlder", "refresh bluetooth");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			leScanner = bluetoothAdapter.getBluetoothLeScanner();
			scanCallback = new BleScanCallback(this);
		} else {
			leScanCallback = new BleLeScanCallback(this);
		}

		gattCallback = new BleGattCallback(this);
	}

	/**
	 * Maps Android property bits to the library flags, starting from the UnSupport value; NOTIFY
	 * and INDICATE both map to the single Notify flag. Example: READ|NOTIFY (0x02|0x10) yields
	 * UnSupport, Read and Notify ORed together.
	 */
	int toPropertyFlags(int properties) {
		int charProperty = ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyUnSupport.getValue();
		if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
			charProperty |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyRead.getValue();
		}
		if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
			charProperty |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWrite.getValue();
		}
		if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
			charProperty |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue();
		}
		if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0 || ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0)) {
			charProperty |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyNotify.getValue();
		}
		return charProperty;
	}

	// 注册事件与蓝牙状态广播
	private void registerReceivers() {
		BleEventBus.register(ICBlePublishEvent.class, this);
		BleEventBus.register(ICGPublishEvent.class, this);

		stateReceiver = new BluetoothStateBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		ConfigManager.getInstance().getContext().registerReceiver(stateReceiver, filter);
	}


	//-------------------------------------------------------------- for search
	private void stopSearch(String identifier) {
		Logger.info(tag, "stop search %s", identifier);
		for (String temp : pendingSearches) {
			if (ByteFormatter.isEqual(identifier, temp)) {
				pendingSearches.remove(temp);
				// This releases the unfiltered scan reference that startSearch took.
				stopScan(new ArrayList<String>());
				Logger.info(tag, "remove search %s", identifier);
				// The posted state comes from ConfigManager, not this handler's own state field.
				notifyStateChanged(ConfigManager.getInstance().getBleState());
				break;
			}
		}
	}

	/**
	 * A MAC already pending is rejected. A device already in the map, including one loaded from
	 * cache, is answered at once with a search result carrying rssi 0 and no broadcast data,
	 * without scanning. Otherwise the MAC is queued and an unfiltered scan reference is taken,
	 * which stopSearch later releases.
	 */
	private void startSearch(String mac) {
		Logger.info(tag, "start search %s", mac);
		for (String temp : pendingSearches) {
			String temp_mac = temp;
			if (ByteFormatter.isEqual(mac, temp_mac)) {
				Logger.error(tag, "%s already in cache", mac);
				return;
			}
		}
		DeviceInfo device = findDeviceByMac(mac);
		if (device != null){
			Logger.info(tag,"already search device:%s", mac);

			BleSearchResult searchResult = new BleSearchResult();
			searchResult.identifier = device.identifier;
			searchResult.services = device.services;
			searchResult.name = device.name;
			searchResult.macAddr = device.tag;
			searchResult.deviceType = device.deviceType;
			searchResult.communicationType = device.communicationType;
			searchResult.rssi = 0;
			searchResult.bm15 = device.subType;
			searchResult.subType = device.deviceSubType;
			searchResult.broadcastData = null;

			BleEventBus.post(ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSearch, device.identifier, searchResult, null));
		}else {
			Logger.info(tag,"cache no device:%s, start scan", mac);
			pendingSearches.add(mac);

			List<String> uuids = new ArrayList<>();
			startScan(uuids);
		}
	}

	// 保存缓存,用最小化dict保存
	private void saveCache() {
		ArrayList<Object> cacheDevices = new ArrayList<>();
		for (DeviceInfo device : devices.values()) {
			if (device.identifier == null || device.name == null || device.tag == null || device.services == null) {
				continue;
			}
			HashMap<Object, Object> cacheItem = new HashMap<>();
			cacheItem.put("identifier", device.identifier);

			cacheItem.put("deviceType", device.deviceType.ordinal());
			cacheItem.put("name", device.name);
			cacheItem.put("macAddr", device.tag);
			cacheItem.put("subType", device.subType);
			cacheItem.put("deviceSubType", device.deviceSubType);
			cacheItem.put("communicationType", device.communicationType.ordinal());

			cacheItem.put("services", device.services);

			cacheDevices.add(cacheItem);
		}
		CacheManager.getInstance().putList(cacheKey, cacheDevices);
		CacheManager.getInstance().putInt(cacheVersionKey, cacheVersion);
	}

	// 加载缓存
	private void loadCache() {
		int version = CacheManager.getInstance().getInt(cacheVersionKey);
		if (version != cacheVersion) {
			Logger.info("BleHanlder", "refresh ble cache");
			return;
		}
		List<Object> cacheList = CacheManager.getInstance().getList(cacheKey);      // 已经保存了的设备cache，
		if (cacheList == null) {
			return;
		}
		for (Map<Object, Object> cacheItem : (List<Map<Object, Object>>)(List<?>)cacheList) {
			int communicationTypeIndex = Integer.parseInt(cacheItem.get("communicationType").toString());
			// An ordinal outside the current enum range throws ArrayIndexOutOfBoundsException.
			ICDeviceCommunicationType communicationType = ICDeviceCommunicationType.values()[communicationTypeIndex];
			int deviceTypeIndex = Integer.parseInt(cacheItem.get("deviceType").toString());

			DeviceInfo device = new DeviceInfo();
			device.name = cacheItem.get("name").toString();
			device.tag = cacheItem.get("macAddr").toString();
			device.identifier = cacheItem.get("identifier").toString();
			device.deviceType = ICDeviceType.values()[deviceTypeIndex];
			device.communicationType = communicationType;
			device.services = (List<String>)cacheItem.get("services");
			device.subType = Integer.parseInt(cacheItem.get("subType").toString());
			device.deviceSubType = Integer.parseInt(cacheItem.get("deviceSubType").toString());
			devices.put(device.identifier, device);
		}
	}

}
