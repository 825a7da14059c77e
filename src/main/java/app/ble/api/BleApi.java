/*
 * Provides a singleton entry point for a BLE body-fat scale SDK. initSdk hands a config file path
 * to InitTask. That path reads, decrypts and parses the file. It may refresh the file online at
 * most once per 30 minutes, then runs verifyPackage, which sets the static initialized flag and
 * starts the scan service. The guarded public calls (buildUser, startBleDeviceDiscovery,
 * disconnectDevice, connectDevice) report the shared static checkStatus through their
 * QnResultCallback and return while initialized is false. Listeners are wrapped in receivers on
 * LocalBroadcastManager, so setDiscoveryListener must precede startBleDeviceDiscovery and
 * setDataListener must precede connectDevice. connectDevice records the device and user, pushes
 * them into the receivers, and starts the broadcast or BLE scale service depending on scale
 * category.
 */
package app.ble.api;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ble.callback.ConnectionListener;
import app.ble.callback.DataListener;
import app.ble.callback.DiscoveryListener;
import app.ble.callback.QnResultCallback;
import app.ble.common.AlgorithmMatcher;
import app.ble.common.AsyncTaskBase;
import app.ble.common.DataFileUtils;
import app.ble.common.DateUtils;
import app.ble.common.FileDataParser;
import app.ble.common.HttpClient;
import app.ble.common.PrefsCache;
import app.ble.util.QnLogger;
import app.ble.common.SdkConfig;
import app.ble.model.FileData;
import app.ble.store.UnitConverter;
import app.ble.store.UserStore;
import app.ble.util.BleUtils;
import app.ble.util.ServiceUtils;
import app.scale.manager.ScaleConfigManager;
import app.scale.util.UnitUtils;
import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanConfigManager;
import com.dravanex.qnble.scanner.ScanManager;
import com.dravanex.scale.measure.ble.ScaleBleService;
import com.dravanex.scale.measure.broadcast.BroadcastScanner;
import com.dravanex.scale.measure.broadcast.ScaleBroadcastService;
import com.dravanex.scale.model.MeasureConfig;
import com.dravanex.scale.model.ScaleDevice;
import com.dravanex.scale.model.UserInfo;
import com.yolanda.health.qnblesdk.constant.BleConst;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.receiver.ConnectionReceiver;
import com.yolanda.health.qnblesdk.receiver.DataReceiver;
import com.yolanda.health.qnblesdk.receiver.DiscoveryReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * BLE蓝牙相关API<br>
 */
public class BleApi implements BleConst {
    /**
     * Always the application context, taken once in the constructor; every receiver registration,
     * service start and file read goes through it.
     */
    Context appContext;
    /**
     * Posts the 200 ms delayed DiscoveryStarter and DisconnectRunnable tasks; runs them on the
     * looper of the thread that first called getInstance.
     */
    private ContextHandler handler;
    /**
     * Holds, keyed by appId, the millisecond time of the last successful online config request
     * that requestConfig compares against.
     */
    private PrefsCache prefsCache;

    /**
     * Set by initSdk before InitTask starts; decodeFileData and verifyPackage read it, so they
     * rely on initSdk having stored it first.
     */
    private String appId;
    /**
     * Filled from the config file's comma-separated package list, e.g. "a.b,c.d" gives two
     * entries; when empty, checkAppId skips the package check entirely.
     */
    private List<String> packageNames = new ArrayList<>();
    private List<String> reservedNames = new ArrayList<>();

    /**
     * Device given to the last accepted connectDevice; disconnect matches by MAC against it, and
     * connectDevice clears it when the connection receiver reports neither state 1 nor 2.
     */
    BleDevice connectedDevice;

    /**
     * Null until setDataListener is given a listener; connectDevice refuses to connect while it is
     * null.
     */
    private DataReceiver dataReceiver;
    /**
     * Null until setDiscoveryListener is given a listener, and reset to null when it is given
     * null; startBleDeviceDiscovery requires it.
     */
    private DiscoveryReceiver discoveryReceiver;
    /**
     * Created once by registerConnectionReceiver and kept for the instance's lifetime; its state
     * guards connectDevice against double connects.
     */
    private ConnectionReceiver connectionReceiver;

    /**
     * User of the last accepted connectDevice; handed to any DataReceiver created afterwards.
     */
    private QnUser user;
    /**
     * Callback of the most recent initSdk call; InitTask snapshots it and clears it afterwards
     * only if no newer call replaced it.
     */
    private QnResultCallback initCallback;
    /**
     * Checked by startBleDeviceDiscovery together with discoveryReceiver. A null listener leaves
     * this field set but nulls the receiver, so that check still fails.
     */
    private DiscoveryListener discoveryListener;

    /**
     * SDK是否初始化成功
     */
    static boolean initialized;

    /**
     * This is one static status shared by every call. Each failure path overwrites it, and calls
     * guarded by initialized report whatever value it last held.
     */
    static CheckStatus checkStatus = CheckStatus.ERROR_NOT_INIT_SDK;

    /**
     * 获取QNBleApi实例<br>
     *
     * @param context 上下文
     * @return 返回智能体脂秤{@link BleApi} Api接口实例
     */
    public static BleApi getInstance(Context context) {
        // Only the first call's context is used to build the instance; later calls return the
        // existing one unchanged.
        SingletonHolder.init(context.getApplicationContext());
        return SingletonHolder.instance;
    }

    /**
     * Installs a fresh default AppSettings in UserStore, so getAppSettings and connectDevice
     * normally find settings even before the app sets any.
     */
    private BleApi(Context context) {
        appContext = context.getApplicationContext();
        handler = new ContextHandler(context.getApplicationContext());
        prefsCache = PrefsCache.getInstance(context.getApplicationContext());
        UserStore.getInstance().setAppSettings(new AppSettings());
    }

    /**
     * 初始化该实例单例对象,需要传入一个{@link Context}对象<br>
     */
    @SuppressLint("StaticFieldLeak")
    private static class SingletonHolder {

        /**
         * Created lazily on the first getInstance call and never replaced.
         */
        private static BleApi instance;

        static void init(Context context) {
            create(context);
        }

        private static void create(Context context) {

            if (instance == null) {
                instance = new BleApi(context);
            }
        }
    }


    /**
     * 开始监听广播秤数据<br>
     *
     * @param settings AppSettings对象，提供称重单位
     */
    void startBroadcastListening(AppSettings settings) {
        // Does nothing below API 21. Otherwise it starts the broadcast scanner with the unit from
        // settings, converted by UnitUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BroadcastScanner.getInstance(new BroadcastStartListener(this))
                    .startScan(appContext,
                            "00:00:00:00:00:00",
                            "0000",
                            UnitUtils.convert(settings.getUnit()));
        }
    }

    /**
     * 校验appId和包名
     *
     * @param appId 通过企业申请调用方分配的appId
     */
    private void checkAppId(String appId) {
        // Clears initialized first so any failure leaves it false. The outcome is reported only
        // through checkStatus, which verifyPackage reads right after.
        initialized = false;

        // The caller's appId must equal SdkConfig.appId exactly (case-sensitive), unlike the
        // case-insensitive test in decodeFileData.
        String preDefindAppId = SdkConfig.appId;

        if (appId == null || !appId.equals(preDefindAppId)) {
            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
        } else {
            // 有包名限制时才进行包名校验
            if (!packageNames.isEmpty()) {
                // Exact match of the running app's package against each listed name; one hit is
                // enough.
                String appPackage = appContext.getPackageName();
                boolean success = false;
                for (String pkg : packageNames) {
                    if (pkg.equals(appPackage)) {
                        success = true;
                        break;
                    }
                }
                if (!success) {
                    checkStatus = CheckStatus.ERROR_PACKAGE_NAME;
                    return;
                }
            }

            // Reached only when the appId matches and either no package list exists or the package
            // was found in it.
            checkStatus = CheckStatus.OK;
        }
    }

    /**
     * 联网请求最新的配置<br>
     *
     */
    private void requestConfig(String appId, final QnResultCallback callback) {

        // Defaults to 0 when no request was ever stored, so the first call for an appId always
        // goes online; the value is in milliseconds despite the name.
        long commonFileLastSecond = prefsCache.getLong(appId, 0);

        /**
         * 30分钟内不重复请求
         */
        long effectiveInterval = 1000 * 60 * 30;

        long currentSecond = System.currentTimeMillis();

        // Example: last request at 1,000,000 ms and now 2,700,000 ms gives 1,700,000 < 1,800,000,
        // so the cached local file is used instead.
        boolean shouldUpdateData = (currentSecond - commonFileLastSecond) >= effectiveInterval;

        // Inside the window the stored file is decoded with isLocal true, which stops
        // decodeFileData from calling back into requestConfig.
        if (!shouldUpdateData) {
            String dataPath = DataFileUtils.getDataFilePath(appContext);
            initFromDataFile(dataPath, true, callback);
            return;
        }

        try {
            // The raw encrypted response is what gets written to the data file; decodeFileData
            // decrypts it again when the file is read back.
            String response = HttpClient.fetchConfig(appId);
            String resultStr = EncryptUtils.decrypt(response);
            QnLogger.logVerbose("QNBleApi", "请求结果:", resultStr);

            JSONObject jsonObject = new JSONObject(resultStr);

            // A missing code field throws here and lands in the catch block, which falls back to
            // the local file or to verifyPackage.
            String code = jsonObject.getString("code");

            /**
             * appId无效
             */
            if (code.equalsIgnoreCase("50000")) {
                // Ends initialization with no fallback to the local file; initialized is left as
                // it was.
                checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return;
            }

            /**
             * 刷新过快
             */
            if (code.equalsIgnoreCase("20001")) {
                QnLogger.logError("QNBleApi", "请求服务器数据时，服务器提示频繁");
                // Thrown so the catch block's local-file fallback handles the rate-limit case.
                throw new Exception("请求服务器数据时，服务器提示频繁");
            }

            // 存储最近一次online request的时间
            prefsCache.putLong(appId, System.currentTimeMillis());

            // The timestamp has already been saved, so even if this write fails, the next 30
            // minutes skip the network.
            if (!DataFileUtils.writeDataFile(appContext, response)) {
                QnLogger.logError("QNBleApi", "写文件到本地时出错");
                throw new Exception("写文件到本地时出错");
            }

            String dataPath = DataFileUtils.getDataFilePath(appContext);
            // Passes isLocal true, so decodeFileData runs the version and appId check and goes to
            // verifyPackage instead of requesting again; this breaks the request loop.
            initFromDataFile(dataPath, true, callback);

        } catch (Exception e) {
            e.printStackTrace();

            /**
             * 请求失败时，有本地数据文件则使用本地数据初始化
             */
            QnLogger.logError("QNBleApi", "请求异常" + e.getLocalizedMessage());

            // With no stored file, verification uses only the caller's appId and whatever
            // packageNames already holds.
            if (!DataFileUtils.hasDataFile(appContext)) {
                QnLogger.logDebug("QNBleApi", "在线模式，请求设备信息没有成功过；initSdk--" + e.toString());

                /**
                 * 本地没有数据文件
                 */
                verifyPackage(callback);
            } else {
                /**
                 * 尝试使用离线数据初始化
                 */
                String result = DataFileUtils.getDataFilePath(appContext);

                initFromDataFile(result, true, callback);
            }

        }
    }

    /**
     * <b>从uri获取文件信息初始化SDK</b><br>
     *
     * @param uri      资源路径,统一资源标识符
     * @param callback 结果回调
     */
    private void initFromDataFile(@NonNull String uri, boolean isLocal, QnResultCallback callback) {

        String firstDataFilePath = uri;

        // An invalid path, a null read and an empty read all end with ERROR_FIRST_DATA_FILE_URI
        // reported to the callback.
        boolean isUriLegal = DataFileUtils.isFileUriValid(appContext, uri);
        /**
         * 校验文件地址
         */
        if (!isUriLegal) {
            QnLogger.logWarn("QNBleApi", "initSdk--初始化文件地址错误,firstDataFilePath:" + firstDataFilePath);

            checkStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        // 读取文件内容 内容不能为空字符串
        String fileData = DataFileUtils.readFile(appContext, firstDataFilePath);

        QnLogger.logDebug("QNBleApi", "initSdk--初始化文件读取数据:" + fileData + "；isLocal：" + isLocal);

        if (fileData == null) {
            QnLogger.logWarn("QNBleApi", "initSdk--初始化文件地址错误");
            checkStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        } else if (fileData.isEmpty()) {
            QnLogger.logWarn("QNBleApi", "initSdk--初始化文件读取数据异常,数据为空");
            checkStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        // isLocal is passed through unchanged: false from InitTask (caller's file), true from
        // requestConfig (stored file).
        decodeFileData(fileData, isLocal, callback);
    }

    /**
     * 注册连接状态广播接收器
     */
    private void registerConnectionReceiver() {
        // Idempotent; initSdk and setConnectionListener both call it, and only the first call
        // creates and registers the receiver.
        if (connectionReceiver != null) {
            return;
        }
        connectionReceiver = new ConnectionReceiver();

        IntentFilter filter = new IntentFilter();
        // The adapter on/off action is listened to alongside the SDK's own connection, error,
        // service-discovery, ready and timeout actions.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        filter.addAction("com.dravanex.ble.BROADCAST_ERROR");
        filter.addAction("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        filter.addAction("com.dravanex.ble.DEVICE_READY");
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME");

        LocalBroadcastManager.getInstance(appContext).registerReceiver(connectionReceiver, filter);
    }

    /**
     * @param uuid 设备标识
     */
    private void disconnect(final String uuid, QnResultCallback callback) {
        // Nothing is connected, so OK is reported without stopping any service.
        if (connectedDevice == null) {
            QnLogger.logWarn("QNBleApi", "disconnectDevice--还没有设置连接设备就调用断开连接");
            checkStatus = CheckStatus.OK;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        } else if (uuid.equals(connectedDevice.getMac())) {
            // 停止连接服务
            ScaleBleService.stopScaleService(appContext);
            ScaleBroadcastService.stopBroadcastService(appContext);
        } else {
            // A MAC that differs from connectedDevice is rejected and no service is touched.
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QnLogger.logWarn("QNBleApi", "disconnectDevice--设置断开的设备不是当前连接的设备");
            return;
        }

        // On a MAC match no callback is made here; the callback is passed to DisconnectRunnable,
        // which the handler runs 200 ms later.
        handler.postDelayed(new DisconnectRunnable(this, callback), 200);
    }

    /**
     * 解析文件数据
     */
    private void decodeFileData(String fileData, boolean isLocal, QnResultCallback callback) {

        /*
          文件数据解密解析
         */
        fileData = EncryptUtils.decrypt(fileData);
        // File contents are stored encrypted; only the decrypted text is parsed into FileData.
        QnLogger.logVerbose("QNBleApi", "decodeFileData：" + fileData);
        FileData fileInfo = FileDataParser.parse(fileData);

        // An unparseable file reports ERROR_INIT_FILE and stops; initialized is not changed here.
        if (null == fileInfo) {
            QnLogger.logError("QNBleApi", "decodeFileData--解析出来的数据异常：" + fileData);
            checkStatus = CheckStatus.ERROR_INIT_FILE;

            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        } else {
            QnLogger.logVerbose("QNBleApi", "decodeFileData--fileData：" + fileInfo);
        }

        /**
         * 离线数据版本小于预定义版本或者appId错误,这个文件不用
         */
        if (isLocal
                && (SdkConfig.version > fileInfo.getVersion()
                || !SdkConfig.appId.equals(fileInfo.getAppId()))) {

            // A stored file is skipped when its version is below SdkConfig.version, e.g. 2 against
            // 3, or when it belongs to another appId; verification then falls back to checkAppId.
            verifyPackage(callback);
            return;
        }

        // Compares the caller's appId with the file's appId ignoring case.
        if (!appId.equalsIgnoreCase(fileInfo.getAppId())) {
            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;

            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        } else if (!TextUtils.isEmpty(fileInfo.getPackageNames()) && !fileInfo.getPackageNames().contains(appContext.getPackageName())) {
            /*
              申请的包名错误
             */
            checkStatus = CheckStatus.ERROR_PACKAGE_NAME;

            // The package test is a contains check on the raw comma-separated string from the
            // file.
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        } else {
            // The parsed file becomes global SDK config before the online or offline check
            // finishes.
            SdkConfig.setFileData(fileInfo);

            // Online checking happens only for check mode 0 on the caller's own file; e.g. mode 0
            // read by InitTask goes online, while the same file reread from storage does not.
            boolean checkOnline = fileInfo.getCheckMode() == 0 && !isLocal;

            // The list is rebuilt on each decode; a file with no package names leaves it empty,
            // which disables the package check in checkAppId.
            packageNames.clear();
            if (!TextUtils.isEmpty(fileInfo.getPackageNames())) {
                packageNames.addAll(Arrays.asList(fileInfo.getPackageNames().split(",")));
            }

            if (checkOnline) {
                QnLogger.logDebug("decodeFileData--联网检查配置文件合法性");
                // requestConfig re-enters initFromDataFile with isLocal true, so this branch runs
                // at most once per initialization.
                requestConfig(appId, callback);
            } else {
                verifyPackage(callback);
                QnLogger.logDebug("decodeFileData--离线检查配置文件合法性");
            }
        }
    }

    /**
     * 内部注册广播{@link DataListener}，即注册获取到数据时的回调方法<br>
     */
    private void registerDataReceiver() {

        // Covers the real-time weight, real-time data, stored data and battery actions that
        // DataReceiver handles.
        IntentFilter dataIntentFilter = new IntentFilter();
        dataIntentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        dataIntentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        dataIntentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
        dataIntentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");

        // dataReceiver must already be non-null; setDataListener creates it immediately before
        // calling this.
        LocalBroadcastManager.getInstance(appContext).registerReceiver(dataReceiver, dataIntentFilter);
    }

    /**
     * 校验包名，并回调校验结果<br>
     *
     */
    private void verifyPackage(QnResultCallback callback) {
        // checkAppId leaves its result only in checkStatus, which the branch below reads.
        checkAppId(appId);

        if (checkStatus.equals(CheckStatus.OK)) {

            // The scan configuration is pushed to ScanManager before the scan service is started.
            ScanManager
                    .getInstance()
                    .setScanConfig(ScanConfigManager.getInstance().getScanConfig());

            // A failed scan service start is only logged; initialized is still set and OK is still
            // reported.
            if (!BleScanService.startScanService(appContext)) {
                QnLogger.logError("QNBleApi", "初始化之后,启动扫描服务失败");
            }

            initialized = true;

            // This path tolerates a null callback, unlike the public methods, which return early
            // on one.
            if (null != callback) {
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }

            QnLogger.logDebug("QNBleApi", "包名校验成功");
        } else {

            initialized = false;

            if (null != callback) {
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }

            QnLogger.logDebug("QNBleApi", "包名校验失败：" + checkStatus.getMsg());
        }
    }

    private void stopBroadcastListening() {
        // Mirrors startBroadcastListening: does nothing below API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BroadcastScanner
                    .getInstance(new BroadcastStopListener(this))
                    .stopScan(appContext);
        }
    }

    /**
     * 检测蓝牙
     *
     * @return true:检测通过，false:检测失败
     */
    private boolean checkBle(@NonNull QnResultCallback callback) {
        /**
         * 检测手机硬件是否支持蓝牙
         */
        if (!BleUtils.isBleSupported(appContext)) {
            // Checks run in order: BLE support, adapter enabled, location permission. The first
            // failure sets checkStatus, calls back and returns false, so the later checks are
            // skipped.
            checkStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QnLogger.logWarn("QNBleApi", "checkBle--不支持蓝牙BLE");
            return false;
        }
        /**
         * 检测手机蓝牙是否开启
         */
        if (!BleUtils.isBluetoothEnabled(appContext)) {
            checkStatus = CheckStatus.ERROR_BLUETOOTH_CLOSED;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QnLogger.logWarn("QNBleApi", "checkBle--没有开启蓝牙");
            return false;
        }

        // 检测定位权限
        if (!BleUtils.hasLocationPermission(appContext)) {
            checkStatus = CheckStatus.ERROR_LOCATION_PERMISSION;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QnLogger.logWarn("QNBleApi", "checkBle--没有定位权限");
            return false;
        } else {
            // 定位功能未开启时只记录日志，检测仍然通过
            if (!BleUtils.isLocationEnabled(appContext)) {
                QnLogger.logWarn("QNBleApi", "checkBle--没有开启定位功能，可能导致扫描不到设备");
            }
            return true;
        }
    }

    /*
     *****************************************************************************
     *                           以下为sdk对外方法
     *****************************************************************************
     */

    /**
     * 获取当前的应用设置 <br>
     *
     * @return 当前的设置，没有时返回默认设置
     */
    public AppSettings getAppSettings() {
        // When UserStore has no settings, a new default object is returned but not stored back.
        AppSettings settings = UserStore.getInstance().getAppSettings();

        if (settings == null) {
            settings = new AppSettings();
        }

        return settings;
    }

    /**
     * 基于最基本字段构建想要的QnUser<br>
     *
     * @param userId       用户ID
     * @param height       用户身高，有效范围[40 - 240]，单位:厘米
     * @param gender       用户性别，有效数据为: "male" 或 "female"
     * @param birthDay     用户生日{@link Date}
     * @param athleteType  是否是运动员，0:非运动员; 1: 运动员
     * @param userShape    用户体型类型 {@link UserShape}
     * @param userGoal     用户健身目标 {@link UserGoal}
     * @param clothesWeigh 用户穿衣重量, 不能小于0, 单位: 千克
     * @return qnUser
     * @see UserShape 体型标准
     * @see UserGoal 健身目标
     */
    public QnUser buildUser(@NonNull String userId, int height, @NonNull String gender,
                            @NonNull Date birthDay, int athleteType, @NonNull UserShape userShape, @NonNull UserGoal userGoal,
                            double clothesWeigh, @NonNull QnResultCallback callback) {

        // A null callback returns null with nothing reported beyond the log.
        if (null == callback) {
            QnLogger.logError("QNBleApi", "buildUser--callback==null");
            return null;
        }

        // Before initialization the last shared status is reported, e.g. ERROR_NOT_INIT_SDK if
        // initSdk never ran.
        if (!initialized) {
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        // Shape, goal and userId are checked before height, so their errors take precedence over a
        // bad height.
        if (userShape == null) {
            QnLogger.logWarn("QNBleApi", "buildUser--userShape==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        if (userGoal == null) {
            QnLogger.logWarn("QNBleApi", "buildUser--userGoal==null");

            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        if (userId == null) {
            QnLogger.logWarn("QNBleApi", "buildUser--userId==null");

            checkStatus = CheckStatus.ERROR_USER_ID_EMPTY;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        QnUser qnUser;
        // Inclusive range: 40 and 240 pass, 39 or 241 reports ERROR_USER_HEIGHT from the else
        // branch.
        if (height >= 40 && height <= 240) {

            // Only the exact lowercase strings "male" and "female" are accepted.
            if (gender == null || !(gender.equals("male") || gender.equals("female"))) {
                QnLogger.logWarn("QNBleApi", "buildUser--设置gender异常;gender:" + gender);

                checkStatus = CheckStatus.ERROR_USER_GENDER;
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return null;
            }

            // A negative age from DateUtils is rejected as ERROR_USER_BIRTHDAY; it is never
            // clamped.
            int age = DateUtils.getAge(birthDay);
            if (age < 0) {
                QnLogger.logWarn("QNBleApi", "buildUser--设置birthDay异常;birthDay:" + DateUtils.formatDate(birthDay));

                checkStatus = CheckStatus.ERROR_USER_BIRTHDAY;
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return null;
            }

            /*
             * 如果年龄大于80岁,强行设置为80岁
             * 如果年龄小于3岁,强行设置为3岁
             */
            if (age < 3) {
                QnLogger.logWarn("QNBleApi", "buildUser--age<3;birthDay:" + DateUtils.formatDate(birthDay));

                // Example: age 2 becomes 3, and birthDay is regenerated from that age, so the
                // stored user matches the clamped value.
                age = 3;
                birthDay = DateUtils.getBirthdayByAge(age);
            }
            if (age > 80) {
                QnLogger.logWarn("QNBleApi", "buildUser--age>80;birthDay:" + DateUtils.formatDate(birthDay));

                // Example: age 85 becomes 80, with birthDay regenerated the same way.
                age = 80;
                birthDay = DateUtils.getBirthdayByAge(age);
            }

            // Athlete type must be exactly 0 or 1.
            if (athleteType != 0 && athleteType != 1) {

                checkStatus = CheckStatus.ERROR_USER_ATHLETE_TYPE;
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return null;
            }

            // 匹配算法是否存在
            int algId = AlgorithmMatcher
                    .match(userShape, userGoal);

            // 体型目标匹配算法匹配,没有匹配上,这里返回用户参数有误
            if (algId == -1) {

                // A shape and goal pair without an algorithm is rejected here; the matched id is
                // not kept, and connectDevice matches it again.
                QnLogger.logWarn("QNBleApi", "buildUser--算法匹配失败:userShape:" + userShape.getType() + ";userGoal:" + userGoal.getType());

                checkStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return null;
            }

            // 穿衣重量必须大于等于0
            if (clothesWeigh < 0) {
                // Zero clothes weight passes; only negative values are rejected.
                QnLogger.logWarn("QNBleApi", "buildUser--clothesWeight:" + clothesWeigh);

                checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return null;
            }

            // The user is created only after every check has passed, so any failure returns null
            // after a single callback.
            qnUser = new QnUser();
            qnUser.init(userId, height, gender, birthDay, athleteType, userShape, userGoal, clothesWeigh);
            QnLogger.logDebug("QNBleApi", "构建用户:" + qnUser);
        } else {
            checkStatus = CheckStatus.ERROR_USER_HEIGHT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QnLogger.logDebug("QNBleApi", "buildUser--用户身高设置异常");
            return null;
        }

        return qnUser;
    }


    /**
     * 如果不想设置体型目标，则可调用此重载构建用户，默认体型：SHAPE_NONE，默认目标: GOAL_NONE，默认穿衣重量: 0。
     */
    public QnUser buildUser(@NonNull String userId, int height, @NonNull String gender,
                            @NonNull Date birthDay, int athleteType, @NonNull QnResultCallback callback) {

        // Delegates with SHAPE_NONE, GOAL_NONE and 0, so all validation happens in the full
        // overload.
        return buildUser(userId, height, gender, birthDay, athleteType, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, 0, callback);
    }

    /**
     * 直接将Listener接口交与SDK管理,开发者可以省略BroadcastReceiver的注册步骤<br>
     *
     * @param listener 连接状态监听器
     */
    public void setConnectionListener(final ConnectionListener listener) {

        /*
         * 检测手机硬件是否支持蓝牙
         */
        if (!BleUtils.isBleSupported(appContext)) {
            // On hardware without BLE the listener is silently ignored and no receiver is
            // registered.
            QnLogger.logWarn("QNBleApi", "setBleConnectionChangeListener--手机设备不支持蓝牙BLE");
            return;
        }

        // A null listener returns without unregistering anything, so a previously set listener
        // stays active.
        if (null == listener) {
            QnLogger.logDebug("QNBleApi", "setBleConnectionChangeListener--listener==null");
            return;
        }

        QnLogger.logDebug("QNBleApi", "setBleConnectionChangeListener--设置连接状态监听");

        /*
         * 注意connectedDevice可能为Null
         */
        registerConnectionReceiver();
        // The shared receiver is reused; only its listener is replaced.
        connectionReceiver.setListener(listener);

        // connectDevice later calls setDevice again, so a null device passed here gets replaced
        // once a connection is requested.
        connectionReceiver.setDevice(connectedDevice);
    }

    /**
     * 直接将Listener接口交与SDK管理,开发者可以省略BroadcastReceiver的注册步骤<br>
     *
     * @param listener 搜索得到的的状态监听器
     */
    public void setDiscoveryListener(final DiscoveryListener listener) {

        /**
         * 如果传入的是null,表示设置null
         */
        if (listener == null) {

            // Stops scanning, unregisters the receiver and drops it; any unregister exception is
            // only printed.
            if (discoveryReceiver != null) {
                discoveryReceiver.stopScan();

                try {
                    LocalBroadcastManager.getInstance(appContext).unregisterReceiver(discoveryReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                discoveryReceiver = null;
            }

            QnLogger.logWarn("QNBleApi", "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener为null");

            return;
        }

        if (discoveryReceiver != null) {
            // The previous receiver is unregistered before a new one is registered, so each
            // broadcast reaches only the newest listener.
            try {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(discoveryReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        discoveryListener = listener;
        // Each call builds a new receiver bound to this listener, the shared handler and the
        // application context.
        discoveryReceiver = new DiscoveryReceiver(listener, handler, appContext);

        IntentFilter discoveryFilter = new IntentFilter();
        discoveryFilter.addAction("action_device_appear");
        discoveryFilter.addAction("action_start_scan");
        discoveryFilter.addAction("action_stop_scan");
        discoveryFilter.addAction("action_scan_fail");
        discoveryFilter.addAction("ACTION_UPDATE_UNIT");

        LocalBroadcastManager.getInstance(appContext).registerReceiver(discoveryReceiver, discoveryFilter);

        QnLogger.logDebug("QNBleApi", "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener成功");
    }

    /**
     * 设置数据监听，可以在收到特定数据广播时回调指定的方法<br>
     *
     * @param listener 数据监听器，为null时注销数据广播接收器
     */
    public void setDataListener(DataListener listener) {

        // 检测手机硬件是否支持蓝牙
        if (!BleUtils.isBleSupported(appContext)) {
            // Without BLE support the call is ignored and any existing data receiver stays
            // registered.
            QnLogger.logWarn("QNBleApi", "setDataListener--手机设备不支持蓝牙BLE");
            return;
        }

        if (null == listener) {
            QnLogger.logDebug("QNBleApi", "setDataListener--listener==null");

            if (dataReceiver != null) {
                // Unregisters and drops the receiver, which makes a later connectDevice fail with
                // ERROR_MISS_DATA_LISTENER.
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(dataReceiver);
                dataReceiver = null;
            }

            return;
        }

        QnLogger.logDebug("QNBleApi", "setDataListener--设置蓝牙数据监听");

        if (dataReceiver != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(dataReceiver);
        }

        // The new receiver takes connectedDevice and user as they are now; connectDevice updates
        // them later through setDevice and setUser.
        dataReceiver = new DataReceiver(connectedDevice, user, listener);

        registerDataReceiver();
    }

    /**
     * 扫描设备
     * 注意检查蓝牙等是否开启，有无权限，会通过{@link QnResultCallback}回调检查结果<br>
     *
     * @see QnResultCallback
     * @see CheckStatus
     */
    public void startBleDeviceDiscovery(@NonNull QnResultCallback callback) {
        // Check order: callback present, SDK initialized, discovery listener set, then Bluetooth
        // state; the first failure reports and returns.
        if (null == callback) {
            QnLogger.logError("QNBleApi", "startBleDeviceDiscovery--callback为null");
            return;
        }

        if (!initialized) {
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }


        // Both the listener and the receiver are required; setDiscoveryListener(null) nulls only
        // the receiver, which still trips this check.
        if (discoveryListener == null || discoveryReceiver == null) {
            checkStatus = CheckStatus.ERROR_MISS_DISCOVERY_LISTENER;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QnLogger.logWarn("QNBleApi", "startBleDeviceDiscovery--但是没有设置扫描监听");
            return;
        }

        // 检测蓝牙信息
        if (!checkBle(callback)) {
            QnLogger.logDebug("QNBleApi", "startBleDeviceDiscovery--蓝牙检测未通过，未开启扫描");
            return;
        }

        // 启动蓝牙扫描服务
        boolean isRunning = ServiceUtils.isServiceRunning(appContext, BleScanService.class.getName());

        // 当服务已经在运行时，无需启动
        if (isRunning || BleScanService.startScanService(appContext)) {
            // Because of the short-circuit, the scan service is started only when it is not
            // already running; discovery itself starts 200 ms later through DiscoveryStarter.
            handler.postDelayed(new DiscoveryStarter(this, callback), 200);
            return;
        }

        // Reached only when the service was not running and failed to start.
        checkStatus = CheckStatus.ERROR_START_SERVICE_BACKGROUND;
        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());

        QnLogger.logDebug("QNBleApi", "startBleDeviceDiscovery--启动蓝牙扫描失败：" + checkStatus.getMsg());
    }

    /**
     * 断开连接对应的设备,注意检查{@link QnResultCallback}的回调结果
     *
     * @see #connectDevice(BleDevice, QnUser, QnResultCallback)
     */
    public void disconnectDevice(@NonNull BleDevice device, @NonNull QnResultCallback callback) {
        // Check order: callback, initialized, device not null; after these, disconnect compares
        // MACs.
        if (callback == null) {
            QnLogger.logError("QNBleApi", "disconnectDevice--callback==null");

            return;
        }

        if (!initialized) {
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        /*
         * device为null直接回调illegal_argument
         */
        if (null == device) {
            // A null device is reported as an illegal argument before any MAC comparison.
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());

            QnLogger.logWarn("QNBleApi", "disconnectDevice--设置断开的设备为Null");
            return;
        }

        /*
         * 断开标识一致的设备
         */
        disconnect(device.getMac(), callback);
    }

    /**
     * 基于BleDevice QnUser 连接设备
     *
     * @param device           望连接到的设备对象
     * @param qnUser           {@link QnUser}
     * @param resultCallback   连接蓝牙设备时的回调，注意此回调只是通知开发者，设备是否即将连接，连接的结果根据{@link #setDataListener(DataListener)}执行
     * @see #initSdk(String, String, QnResultCallback)
     * @see #setDataListener(DataListener)
     * @see #connectedDevice
     */
    public void connectDevice(@NonNull final BleDevice device, @NonNull QnUser qnUser,
                              @NonNull final QnResultCallback resultCallback) {
        // Check order: callback, initialized, device with a non-empty MAC, user, data listener,
        // connection state, Bluetooth, gender, algorithm, then service start.
        if (resultCallback == null) {
            QnLogger.logError("QNBleApi", "connectDevice--callback==null");
            return;
        }

        if (!initialized) {
            resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());

            QnLogger.logDebug("QNBleApi", "connectDevice--" + checkStatus.getMsg());
            return;
        }

        // A device with a null or empty MAC is rejected like a null device.
        if ((null == device) || device.getMac() == null || device.getMac().isEmpty()) {
            QnLogger.logWarn("QNBleApi", "connectDevice--device==null");

            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (qnUser == null) {
            QnLogger.logWarn("QNBleApi", "connectDevice--qnUser==null");

            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        /*
         * 没有设置数据监听时不能连接
         */
        if (dataReceiver == null) {
            // setDataListener must have been called with a listener before any connection.
            QnLogger.logWarn("QNBleApi", "connectDevice--mDataEventReceiver==null");

            checkStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        /*
         * 防止因为没有正常断开,再次连接设备
         */
        if (connectionReceiver != null) {
            // The receiver's state gates reconnects; the codes returned treat 2 as connecting and
            // 1 as connected.
            int currentState = connectionReceiver.getState();

            if (currentState == 2) {
                QnLogger.logWarn("QNBleApi", "connectDevice--STATE_CONNECTING");

                checkStatus = CheckStatus.ERROR_CONNECT_WHEN_CONNECTING;
                resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return;
            }

            if (currentState == 1) {
                QnLogger.logWarn("QNBleApi", "connectDevice--STATE_CONNECTED");

                checkStatus = CheckStatus.ERROR_CONNECT_WHEN_HAS_CONNECTED;
                resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return;
            }

            // Any other state counts as idle, so the stale device from an earlier connection is
            // cleared.
            connectedDevice = null;
        }

        // 检测蓝牙开关和定位权限
        if (!checkBle(resultCallback)) {
            // Bluetooth checks fail through checkBle, which has already set the status and called
            // back.
            return;
        }

        // A null UserInfo is reported as a gender error.
        UserInfo qnUserInfo = qnUser.toUserInfo(qnUser);

        if (qnUserInfo == null) {
            QnLogger.logWarn("QNUser", "connectDevice--qnUser中的性别设置异常");

            checkStatus = CheckStatus.ERROR_USER_GENDER;
            resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        // Device and user are recorded before the algorithm match and the service start, so they
        // stay set even if those later steps fail.
        connectedDevice = device;
        this.user = qnUser;

        if (connectionReceiver != null) {
            connectionReceiver.setDevice(device);
        }

        if (dataReceiver != null) {
            dataReceiver.setDevice(device);
            dataReceiver.setUser(qnUser);
        }

        AppSettings settings = UserStore.getInstance().getAppSettings();
        // The unit comes from the stored settings, or 0 when there are none, and is converted into
        // the measure mode.
        int modeId = UnitConverter
                .convert(settings == null ? 0 : settings.getUnit());

        MeasureConfig dataServiceConfig = new MeasureConfig();
        dataServiceConfig.setMode(modeId);
        // The measure config is set globally before a service is started with this device.
        ScaleConfigManager
                .getInstance()
                .setConfig(dataServiceConfig);

        ScaleDevice sonyScaleDevice = new ScaleDevice();
        // The algorithm is matched again from the user's shape and goal; buildUser's earlier match
        // is not reused.
        int algId = AlgorithmMatcher
                .match(qnUser.getUserShape(), qnUser.getUserGoal());

        if (algId == -1) {
            checkStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());

            QnLogger.logDebug("QNBleApi", "connectDevice--匹配算法失败:" + checkStatus.getMsg());
            return;
        }

        // Example: a match of 10 with a device algorithm of 4 gives 4; ids other than 0 and 10 are
        // used as matched.
        if (algId == 0 || algId == 10) {
            algId = device.getAlgorithm();
        }

        sonyScaleDevice.setAlgorithm(algId);
        sonyScaleDevice.setMac(device.getMac());
        sonyScaleDevice.setScaleCategory(device.getScaleCategory());

        /**
         * 设置设备型号
         */
        sonyScaleDevice.setModelId(device.getModelId());

        boolean serviceStarted;

        // Scale categories 120, 121 and 122 use the broadcast service; every other category uses
        // the BLE scale service.
        if (device.getScaleCategory() == 120 || device.getScaleCategory() == 121 || device.getScaleCategory() == 122) {
            serviceStarted = ScaleBroadcastService.startBroadcastService(appContext, sonyScaleDevice, qnUserInfo);

            QnLogger.logDebug("QNBleApi", "connectDevice--开启蓝牙广播秤连接服务");
        } else {
            serviceStarted = ScaleBleService.startScaleService(appContext, sonyScaleDevice, qnUserInfo);

            QnLogger.logDebug("QNBleApi", "connectDevice--开启蓝牙体脂秤连接服务");
        }

        // OK here only means the service started; the connection outcome is delivered through the
        // connection and data listeners.
        if (!serviceStarted) {
            checkStatus = CheckStatus.ERROR_START_SERVICE_BACKGROUND;
            resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());

            QnLogger.logDebug("QNBleApi", "connectDevice--蓝牙连接服务开启异常：" + checkStatus.getMsg());
        } else {

            checkStatus = CheckStatus.OK;
            resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());

            QnLogger.logDebug("QNBleApi", "connectDevice--蓝牙连接服务开启成功,开始连接");
        }
    }

    /**
     * 初始化SDK,数据来源为文件<br>
     *
     * @param appId          开发者的appId
     * @param firstDataFile  解析开发者信息的文件路径
     * @param resultCallback {@link QnResultCallback} 回调函数
     */
    public void initSdk(@NonNull final String appId, @NonNull
    final String firstDataFile, @NonNull QnResultCallback resultCallback) {

        // A null callback is only logged, because there is nowhere to report.
        if (null == resultCallback) {
            QnLogger.logError("QNBleApi", "initSdk--callback为null");
            return;
        }

        // Argument checks run before the BLE support check; each failure sets checkStatus and
        // calls back once.
        if (appId == null) {
            QnLogger.logWarn("QNBleApi", "initSdk--appId为null");

            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (firstDataFile == null) {
            QnLogger.logWarn("QNBleApi", "initSdk--firstDataFile为null");

            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        /**
         * 检测手机硬件是否支持蓝牙
         */
        if (!BleUtils.isBleSupported(appContext)) {
            checkStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QnLogger.logWarn("QNBleApi", "initSdk--手机设备不支持蓝牙BLE");
            return;
        }

        // Stored before the task starts, since decodeFileData and verifyPackage read this field
        // and not the argument.
        this.appId = appId;

        try {
            // Set before the task is constructed because InitTask's constructor copies it.
            initCallback = resultCallback;

            InitTask initTask = new InitTask(this);

            // All outcomes of the file path reach the callback from within the task's
            // doInBackground chain.
            initTask.execute(firstDataFile);
        } catch (Exception e) {
            // Even when starting the task throws, execution continues and the connection receiver
            // is still registered below.
            e.printStackTrace();

            QnLogger.logError("QNBleApi", "读取文件数据异常：" + e.toString());

            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        }

        /*
         * 注册连接状态广播接收器
         */
        registerConnectionReceiver();
    }

    /**
     * 停止蓝牙扫描操作<br>
     *
     * @param resultCallback 回调执行结果
     * @see #startBleDeviceDiscovery(QnResultCallback)
     */
    public void stopBleDeviceDiscovery(QnResultCallback resultCallback) {
        // The broadcast scanner is stopped only when the stored settings enable broadcast mode.
        AppSettings settings = UserStore.getInstance().getAppSettings();

        if (settings != null && settings.isBroadcastEnabled()) {
            stopBroadcastListening();
        }

        // Stops scanning through the discovery receiver when one exists; without one there is
        // nothing to stop.
        if (discoveryReceiver != null) {
            discoveryReceiver.stopScan();

            QnLogger.logDebug("QNBleApi", "stopBleDeviceDiscovery--停止蓝牙扫描");
        }

        if (null == resultCallback) {
            QnLogger.logDebug("QNBleApi", "stopBleDeviceDiscovery--callback==null");
        } else {
            // This reports OK once initialised, otherwise the shared initialisation status.
            CheckStatus status = initialized ? CheckStatus.OK : checkStatus;
            resultCallback.onResult(status.getCode(), status.getMsg());
        }
    }

    /**
     * handleMessage only checks the weak context and returns; runnables posted with postDelayed
     * run without going through it.
     */
    private static class ContextHandler extends Handler {
        private final WeakReference<Context> contextRef;

        public ContextHandler(Context context) {
            super();
            // Held weakly, so the handler does not keep the context alive.
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = contextRef.get();

            if (context == null) {
                return;
            }
        }
    }

    /**
     * Runs file-based initialization through AsyncTaskBase, which hands each step the BleApi
     * instance as wr.
     */
    private static class InitTask extends AsyncTaskBase<String, Integer, Void, BleApi> {
        private final QnResultCallback callback;

        public InitTask(BleApi context) {
            super(context);
            // Snapshots the callback now, so a later initSdk call replacing initCallback does not
            // redirect this task's results.
            callback = context.initCallback;
        }

        @Override
        protected void onPreExecute(BleApi wr) {
        }

        @Override
        protected Void doInBackground(BleApi wr, String... params) {
            // With an empty path or a missing callback the task ends with nothing reported to the
            // caller.
            if (TextUtils.isEmpty(params[0]) || callback == null) {
                QnLogger.logError("QNAsyncTask", "doInBackground中数据异常:" + params[0]);
                return null;
            }

            // Passes isLocal false, so a check mode of 0 in the file can trigger one online
            // refresh.
            wr.initFromDataFile(params[0], false, callback);

            return null;
        }

        @Override
        protected void onPostExecute(BleApi wr, Void result) {
            // Clears the shared callback only when it is still this task's, so the callback of an
            // overlapping newer initSdk call is kept.
            if (wr.initCallback == callback) {
                wr.initCallback = null;
            }
        }
    }
}
