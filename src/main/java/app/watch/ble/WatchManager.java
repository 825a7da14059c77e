/*
 * Facade that drives one watch over a shared Bluetooth client. getInstance builds the static state
 * once, in this order: application context, two settings stores, the feature checker, the client
 * and the operation factory; it then records app and phone details before creating the single
 * instance. Outgoing calls first store their listeners, in listenerRegistry or in a listener
 * field, then ask operationFactory for an operation by string key and run it with the client, the
 * current deviceAddress and a ResponseCallback. Incoming results reach dispatchResponse, which
 * routes them by key either to listenerRegistry or to a per-instance operater whose listener field
 * is set.
 */
package app.watch.ble;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import watch.control.base.BaseOperation;
import watch.control.base.BaseRequest;
import watch.control.base.ConnectStateListener;
import watch.control.base.NotifyReceiver;
import watch.control.base.NotifyStateListener;
import watch.control.base.ResponseCallback;
import watch.control.listener.AlarmListener;
import watch.control.listener.BatteryListener;
import watch.control.listener.FunctionSupportListener;
import watch.control.listener.HrvOriginListener;
import watch.control.listener.PasswordListener;
import watch.control.listener.PersonInfoListener;
import watch.control.listener.SettingListener;
import watch.control.listener.SleepListener;
import watch.control.listener.SocialMsgListener;
import watch.control.listener.SportListener;
import watch.control.listener.SportModelListener;
import watch.control.listener.SportOriginListener;
import app.measure.PasswordData;
import app.watch.ble.model.measure.PersonInfoData;
import app.watch.ble.model.setting.OperateSetting;
import app.watch.ble.model.setting.SleepQuery;
import sdk.records.FeatureChecker;
import sdk.records.Logger;
import sdk.settings.DetectionStateStore;
import sdk.settings.DeviceInfoSaver;
import app.watch.ble.codec.BleUuids;
import app.watch.ble.codec.OperateCodec;
import com.veepoo.protocol.operate.AlarmOperater;
import com.veepoo.protocol.operate.BatteryOperater;
import com.veepoo.protocol.operate.HrvOperater;
import com.veepoo.protocol.operate.PasswordOperater;
import com.veepoo.protocol.operate.SleepOperater;
import com.veepoo.protocol.operate.SportModelOperater;
import com.veepoo.protocol.operate.SportOriginOperater;

import java.util.HashMap;
import java.util.Map;

/**
 * WatchManager - Main facade for watch operations
 * Singleton pattern with thread-safe lazy initialization
 */
public class WatchManager {
	/**
	 * Set once, in getInstance, to the application context rather than the caller's context, so
	 * this static field does not keep a short-lived caller context alive.
	 */
	public static Context appContext;
	/**
	 * volatile is what makes the double-checked locking in getInstance valid: a thread that reads
	 * a non-null value also sees the static fields written before it.
	 */
	private static volatile WatchManager instance;
    /**
     * Target of every operation call; null until connectDeviceWithName or registerStateNotify
     * assigns it.
     */
    String deviceAddress;
    NotifyReceiver notifyReceiver;
    ResponseCallback responseCallback = new ResponseAdapter(this);
    /**
     * Created in getInstance and shared by every call; it is null before the first getInstance.
     */
    private static com.torvolio.bluetooth.BluetoothClient bluetoothClient;

    // Operation factory and delegation managers
    static OperaterFactory operationFactory = new OperaterFactory();

    // Preferences and settings
    static DeviceInfoSaver appSettings = null;
    /**
     * Like appSettings and permissionChecker, this stays null until the first getInstance call;
     * methods that use these fields depend on that call having run.
     */
    static DetectionStateStore userPreferences = null;
    /**
     * endManualHeartRate consults it and does nothing at all when the feature check fails.
     */
    static FeatureChecker permissionChecker = null;

    // Device listeners
    SleepListener sleepListener;
    /**
     * Besides sleepListener, which readSleepData assigns, these fields start as null, and
     * dispatchResponse drops responses for a key whose listener is null.
     */
    BatteryListener batteryListener;
    AlarmListener alarmListener;
    SportModelListener sportModelListener;
    SportOriginListener sportOriginListener;
    HrvOriginListener hrvListener;
    /**
     * Holds the listeners that the verify, sport and person-info calls register; dispatchResponse
     * forwards operate-type keys to it.
     */
    final CallbackDispatcher listenerRegistry = new CallbackDispatcher();
    /**
     * A single operater per key, reused for every response carrying that key.
     */
    SleepOperater sleepOperation = new SleepOperater();
    BatteryOperater batteryOperation = new BatteryOperater();
    AlarmOperater alarmOperation = new AlarmOperater();
    /**
     * Serves the "sport_model_origin_oprate" key in dispatchResponse.
     */
    SportModelOperater sportOperation = new SportModelOperater();
    /**
     * Serves the "sport_origin_oprate" key in dispatchResponse.
     */
    SportOriginOperater sportModelOperation = new SportOriginOperater();
    HrvOperater hrvOperation = new HrvOperater();
    /**
     * When true, handleDeviceData stops before starting the upload thread.
     */
    boolean stopped = false;

    /**
     * Collect application information
     */
    private static Map<String, String> collectAppInfo(Context context) {
        Map<String, String> deviceData = new HashMap<>();
        String appPackageName;
        String appVersionName;
        String appName;
        try {
            PackageManager packageManager = context.getPackageManager();
            appPackageName = context.getPackageName();
            // versionName comes from the PackageInfo for flags 0; the label on the next line needs
            // the ApplicationInfo.
            appVersionName = packageManager.getPackageInfo(appPackageName, 0).versionName;
            appName = packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(appPackageName, PackageManager.GET_META_DATA)
            ).toString();
            // The map is filled only after all three lookups succeed, so a NameNotFoundException
            // returns an empty map and saves nothing.
            deviceData.put("AppPackageName", appPackageName);
            deviceData.put("AppName", appName);
            deviceData.put("AppVersion", appVersionName);
            // Writing here requires appSettings to be non-null, which is why getInstance assigns
            // it before initDevice.
            appSettings.saveAppInfo(appPackageName, appName, appVersionName);
            Logger.log("appPackageName=" + appPackageName + ",appName=" + appName + ",appVersion=" + appVersionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return deviceData;
    }

    /**
     * Get singleton instance of WatchManager
     */
    public static WatchManager getInstance(Context context) {
        // Runs on every call, but later calls only use it for this local; once instance exists,
        // the context passed in is ignored.
        Context applicationContext = context.getApplicationContext();
        // First check without the lock for speed; the second check inside the lock stops two
        // threads from both initializing.
        if (instance == null) {
            synchronized (WatchManager.class) {
                if (instance == null) {
                    appContext = applicationContext;
                    // The order matters: permissionChecker needs userPreferences, and initDevice
                    // writes through appSettings.
                    appSettings = DeviceInfoSaver.getInstance(appContext);
                    userPreferences = DetectionStateStore.getInstance(appContext);
                    permissionChecker = new FeatureChecker(userPreferences, appContext);
                    bluetoothClient = new com.torvolio.bluetooth.BluetoothClient(applicationContext);
                    operationFactory.setContext(applicationContext);
                    initDevice();
                    // Assigned last, so a thread that sees a non-null instance also sees every
                    // static field set above.
                    instance = new WatchManager();
                }
            }
        }
        return instance;
    }

    /**
     * End manual heart rate measurement
     */
    public void endManualHeartRate(final ResponseCallback responseCallback) {
        // Returns without invoking the callback, so the caller gets no response when the feature
        // is unsupported.
        if (!permissionChecker.checkFeatureSupported()) {
            return;
        }
        Logger.log("**调用结束手动测量心率");
        // The detecting flag is cleared before the request is sent, whatever the request's
        // outcome.
        appSettings.saveDetectingRate(false);
        operationFactory.createOperater("heart_read_oprate")
                .handleError(bluetoothClient, deviceAddress, responseCallback);
    }

    /**
     * Store app and phone system information
     */
    private static void initDevice() {
        collectAppInfo(appContext);
        // Appending "" turns each value into a String; a null value becomes the text "null".
        appSettings.savePhoneInfo(Build.MODEL + "", Build.VERSION.RELEASE + "", Build.VERSION.SDK_INT + "");
        // Stores a fixed protocol version string on every first initialization.
        appSettings.saveProtocolVersion("1.2.2");
    }

    /**
     * Search for BLE devices
     */
    public void searchDevices(com.torvolio.bluetooth.search.response.SearchResponse searchResponse) {
        com.torvolio.bluetooth.search.SearchRequest.Builder builder = new com.torvolio.bluetooth.search.SearchRequest.Builder();
        builder.setTimeout(6000, 1);
        com.torvolio.bluetooth.search.SearchRequest searchRequest = builder.build();
		// Results reach searchResponse through a FilteredSearchListener wrapper bound to this
		// manager.
		bluetoothClient.search(searchRequest, new FilteredSearchListener(this, searchResponse));
	}

	public void connectDevice(String deviceAddress, ConnectStateListener connectListener, NotifyStateListener notifyListener)  {
        // Uses the placeholder name "none" when the caller gives no device name.
        connectDeviceWithName(deviceAddress, "none", connectListener, notifyListener);
    }

    /**
     * synchronized keeps two connects on this instance from interleaving their writes to
     * deviceAddress.
     */
    public synchronized void connectDeviceWithName(String deviceAddress, String deviceName, ConnectStateListener connectListener, NotifyStateListener notifyListener)  {
		// Stored before the status check, so even the early return below retargets later
		// operations to this address.
		this.deviceAddress = deviceAddress;

		// When the client reports status 2, which the log treats as already connected, the method
		// returns without reconnecting and without clearing detecting flags.
		if(bluetoothClient.getConnectStatus(this.deviceAddress) == 2){
			Logger.log("connectDevice,have connected");
			return;
		}

		com.torvolio.bluetooth.connect.options.ConnectOptions.Builder builder = new com.torvolio.bluetooth.connect.options.ConnectOptions.Builder();
		// Retries and timeouts for the link and service discovery are passed to the client
		// unchanged.
		builder.setConnectRetry(3);
		builder.setConnectTimeout(30000);
		builder.setServiceDiscoverRetry(3);
		builder.setServiceDiscoverTimeout(20000);
		com.torvolio.bluetooth.connect.options.ConnectOptions options = builder.build();
		Logger.log("connectDevice,connect");
		bluetoothClient.connect(deviceAddress, options, new ConnectResponseHandler(this, deviceName, deviceAddress, notifyListener, connectListener));
        // Runs right after connect is requested, and only on the path that did not return early.
        appSettings.clearDetectingFlags();
    }

	/**
	 * Also overwrites deviceAddress, then subscribes to the fixed service and characteristic in
	 * BleUuids.
	 */
	void registerStateNotify(final String deviceAddress, final NotifyStateListener notifyStateListener) {
		this.deviceAddress = deviceAddress;
		bluetoothClient.startNotify(deviceAddress, BleUuids.serviceUuid, BleUuids.characteristicUuid, new NotifyHandler(this, notifyStateListener));
    }

    void handleDeviceData(byte[] deviceResponse) {
        // sdkInfo, the parsed reply and the app info are all gathered before the stopped check, so
        // collectAppInfo saves app info again even when stopped.
        String sdkInfo = userPreferences.getSdkInfo();
        PasswordOperater deviceAck = new PasswordOperater();
        PasswordData deviceInfo = deviceAck.parseData(deviceResponse);
        Map<String, String> appInfo = collectAppInfo(appContext);
        if (stopped) return;
        // A reply that fails to parse, or whose version or subversion is all zeros, starts no
        // upload.
        if ( deviceInfo == null ||
                deviceInfo.getVersion().equals("00.00.00.00") ||
                        deviceInfo.getSubVersion().equals("00.00.00"))
        {
            return;
        }
		// Each accepted reply starts a new thread; nothing here limits or joins these threads.
		new Thread(new SdkInfoUploadTask(this, deviceInfo, sdkInfo, appInfo)).start();
    }

    /**
     * The first argument is matched as a key: operate types first, then fixed strings in order; an
     * unmatched key is ignored.
     */
    void dispatchResponse(String characteristicUuid, byte[] responseData) {
        String operateType;
        if (OperateCodec.isOperateType(characteristicUuid)) {
            operateType = characteristicUuid;
            // A new operater is created for each response and passed with the data to the
            // registry.
            OperateBase operateObj = operationFactory.createOperater(operateType);
            listenerRegistry.dispatch(operateType, responseData, operateObj);
        } else if (characteristicUuid.equals("read_battery_sleep")) {
            if (sleepListener == null) return;
            sleepOperation.handleData(responseData, sleepListener);
        }
         else if (characteristicUuid.equals("read_battery_original")) {
            if (batteryListener == null) return;
            batteryOperation.handleData(responseData, batteryListener);
        }
         else if (characteristicUuid.equals("multi_alarm_oprate")) {
            if (alarmListener == null) return;
            // Unlike the other operaters, this one takes the address and context first and the
            // data last.
            alarmOperation.handleData(deviceAddress, appContext, alarmListener, responseData);
        }
        else if (characteristicUuid.equals("sport_model_origin_oprate")) {
            if (sportModelListener != null) {
                sportOperation.handleData(responseData, sportModelListener);
            }
        } else if (characteristicUuid.equals("sport_origin_oprate")) {
            if (sportOriginListener != null) {
                sportModelOperation.handleData(responseData, sportOriginListener);
            }
        } else if (characteristicUuid.equals("hrv_origan_oprate")) {
            if (hrvListener != null) {
                hrvOperation.handleData(responseData, hrvListener);
            }
        }
    }

    /**
     * Register a listener with the Bluetooth client
     */
    public void registerListener(BaseOperation handler) {
        // Passes the handler straight to the client's Bluetooth state registration.
        bluetoothClient.registerBluetoothStateListener(handler);
    }

    /**
     * Register a listener with the Bluetooth client for the given key
     *
     * @param uuid    key passed to the Bluetooth client
     * @param handler handler
     */
    public void registerNotifyListener(String uuid, BaseRequest handler) {
        // The uuid is only a key given to the client's connect-status registration.
        bluetoothClient.registerConnectStatusListener(uuid, handler);
    }

    /**
     * Verify device password
     *
     * @param responseCallback The response callback
     * @param passwordListener The password listener
     * @param functionListener The function support listener
     * @param socialListener social message setting listener
     * @param customListener custom setting listener
     * @param passwordStr 4 digits
     * @param handSize hand size
     */
    public void verifyPassword(ResponseCallback responseCallback, PasswordListener passwordListener, FunctionSupportListener functionListener, SocialMsgListener socialListener, SettingListener customListener, String passwordStr, boolean handSize) {
        // If the password length is wrong, the call below throws and the flags are not cleared.
        Logger.log("**调用密码验证");
        verifyPasswordWithCallback(responseCallback, passwordListener, functionListener, socialListener, customListener, passwordStr, handSize, (OperateSetting) null);
        // Uses a fresh DeviceInfoSaver.getInstance lookup, not the static appSettings.
        final DeviceInfoSaver operateCaches = DeviceInfoSaver.getInstance(appContext);
        operateCaches.clearDetectingFlags();
    }
    /**
     * Verify device password
     * @param responseCallback The response callback
     * @param passwordListener The password listener
     * @param functionListener The function support listener
     * @param socialListener The social message setting listener
     * @param customListener The custom setting listener
     * @param passwordStr 4 digits
     * @param handSize hand size
     */
    public void verifyPasswordWithCallback(ResponseCallback responseCallback, PasswordListener passwordListener, FunctionSupportListener functionListener, SocialMsgListener socialListener, SettingListener customListener, String passwordStr, boolean handSize, OperateSetting operaterCallback) {
        // Save device password
        if (passwordStr.length() != 4) {
            // Thrown before anything is saved or registered. Strings that are not exactly four
            // characters long are rejected.
            throw new IllegalArgumentException("密码的长度应该是4位数字");
        }
        // Saved only after the length check; that check counts characters and does not test for
        // digits.
        appSettings.saveDevicePassword(passwordStr);

        // Register listeners
		listenerRegistry.setPasswordConfirm(passwordListener);
		// All listeners are registered before the request is sent, so an early reply finds them;
		// null listeners are stored as given.
		listenerRegistry.setDeviceFunction(functionListener);
		listenerRegistry.setDeviceMsg(socialListener);
		listenerRegistry.setCustomSetting(customListener);

        // Create and execute password verification operation
        OperateBase notifyOperater = operationFactory.createOperater("pwd_comfirm_oprate");
        // verifyPassword passes null for operaterCallback.
        notifyOperater.handleNotify(bluetoothClient, deviceAddress, responseCallback, passwordStr, handSize, operaterCallback);
    }
    // Get current step counter
    public void readCurrentSport(final ResponseCallback responseCallback,final SportListener sportListener) {
        // The listener is stored before either branch, so both request kinds report to it.
        listenerRegistry.setSportData(sportListener);
        // Chooses the key: "read_current_sport_sportmodel_oprate" when hasSportModel is true,
        // otherwise "read_current_sport_oprate".
        if (getPreferences().hasSportModel()) {
            Logger.log("**调用读取计步[运动模式]");
            operationFactory.createOperater("read_current_sport_sportmodel_oprate")
                    .handleStop(bluetoothClient, deviceAddress, responseCallback);
        } else {
            Logger.log("**调用读取计步");
            operationFactory.createOperater("read_current_sport_oprate")
                    .handleStart(bluetoothClient, deviceAddress, responseCallback);
        }
    }

    // Helper to get preferences instance
    private DetectionStateStore getPreferences() {
        // Looks up the store every call instead of using the static userPreferences.
        return DetectionStateStore.getInstance(appContext);
    }

    /**
     * Synchronize personal information with the watch
     */
    public void syncPersonInfo(final ResponseCallback responseCallback, PersonInfoListener personInfoListener, PersonInfoData personInfo) {
        // Unlike verifyPasswordWithCallback, no length check is applied to the password saved
        // below.
        Logger.log("**调用同步个人信息");
        // Save device password
        appSettings.saveDevicePassword(personInfo.getPassword());
        // 保存回调监听
		listenerRegistry.setPersonInfo(personInfoListener);
        // 创建并执行操作
        operationFactory.createOperater("person_info_oprate")
                .handleVerify(bluetoothClient, deviceAddress, responseCallback, personInfo);
    }

    /**
     * 断开连接蓝牙
     */
    public void disconnectDevice(final ResponseCallback responseCallback) {
        // The disconnect is issued first; the language operation after it uses the same address
        // and callback.
        Logger.log("**调用断开手表");
        // disconnect
        bluetoothClient.disconnect(deviceAddress);
        //设置语言
        operationFactory.createOperater("change_watch_language_oprate")
                .handleRead(bluetoothClient, deviceAddress, responseCallback);
    }

    /**
     * Read sleep data
     */
    public void readSleepDataSpan(final ResponseCallback responseCallback, SleepListener sleepListener, int span, int year) {
        // Builds the query with true as its second argument; readSleepData sends it unchanged.
        final SleepQuery query = new SleepQuery(span, true, year);
        readSleepData(responseCallback, sleepListener, query);
    }
    public void readSleepData(final ResponseCallback responseCallback, SleepListener sleepListener, final SleepQuery sleepData) {
        Logger.log("**调用读取睡眠数据");
        // Replaces any earlier listener, so "read_battery_sleep" responses go to the newest
        // caller.
        this.sleepListener = sleepListener;
        // 创建并执行操作
        sleepOperation.readSleepData(bluetoothClient, deviceAddress, responseCallback, sleepData);
    }

}
