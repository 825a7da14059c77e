/*
 * Wraps a scale SDK's BleApi behind DeviceInfo. The constructor initialises the SDK, then
 * registers discovery, connection and measurement listeners. isConnect switches between two scan
 * modes. In list mode, scanBluetooth gathers every device found into mScanDeviceLists and a timer
 * stops the scan. In connect mode, connectDevice scans until the device whose MAC equals deviceMac
 * appears and then connects. Connection events become MMBleGattCallback calls, and measurements
 * become JSON sent to the IDeviceCallback last stored by any read, write or notify override.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.exception.TimeoutException;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;

import app.ble.util.QnLogger;
import app.ble.callback.ConnectionListener;
import app.ble.callback.DataListener;
import app.ble.callback.DiscoveryListener;
import app.ble.callback.QnResultCallback;
import app.ble.api.BleApi;
import app.ble.api.BroadcastDevice;
import app.ble.api.BleDevice;
import app.ble.api.AppSettings;
import app.ble.api.ScaleData;
import app.ble.api.ScaleItemData;
import app.ble.api.ScaleStoreData;
import app.ble.api.QnUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class YOLSdkInfonew extends DeviceInfo {
    /**
     * Set by scanBluetooth or connectDevice; always handed the whole device map, never a single
     * device.
     */
    private IScanCallback mIScanCallback;
    /**
     * Null after construction unless setDeviceMac is later given a value; while null, connect mode
     * matches no device.
     */
    private String deviceMac;//设备mac
    private String deviceName = "";//设备名称
    /**
     * Receiver of measurement JSON; the override methods below only store it.
     */
    private IDeviceCallback mIDeviceCallback;
    private Context mContext;
    /***
     * 是否点击连接
     */
    private boolean isConnect = false;
    //sdk初始化标识符
    private  boolean isInitSDK = false;
    /***
     * 已经扫描到的设备
     */
    protected final HashMap<String, HashMap<String, Object>> mScanDeviceLists = new HashMap<>();

    private QnUser user;           //用户信息
    /**
     * Created with no explicit Looper, so the constructor must run on a thread that has one.
     */
    public Handler mHandler = new Handler();
    private BleDevice device;
    private boolean isScanning;
    /**
     * Updated by both unsteady and final readings; the muscle value is derived from it.
     */
    public double weight = 0;//体重
    private boolean mIsConnected = false;//是否连接
    private BleApi qnBleApi;//秤服务蓝牙连接对象
    /**
     * Stored only by connectDevice; the connection listener does nothing while it is null.
     */
    private MMBleGattCallback callback;

    /**
     * 创建秤用户信息
     *
     * @return 用户信息
     */
    private QnUser createQNUser() {
        // 此处可设置一些默认值，也在测量过程中修改
        UserShape shape = UserShape.SHAPE_NONE;
        UserGoal goal = UserGoal.GOAL_NONE;
        //此处配置固定生日，实际请从用户信息获取， 设置好后无需再设置
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Kept as the current date if the fixed date fails to parse.
        Date birthDate = new Date();
        try {
            birthDate = simpleDateFormat.parse("1990-01-01");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 当前用户ID
        String userID = "YOUR_APP_ID";
        // 创建用户
        QnUser qnUser = qnBleApi.buildUser(userID, personBean.getHeight(), personBean.getSex() == 0 ? "male" : "female", birthDate, 0, new QnResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.d("ConnectActivity", "创建用户信息返回:" + msg);
            }
        });
        return qnUser;
    }

    /**
     * @param device
     */
    private void doConnect(BleDevice device) {
        if (qnBleApi == null) {
            qnBleApi = BleApi.getInstance(mContext);
        }
        qnBleApi.connectDevice(device, createQNUser(), new QnResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.d("ConnectActivity", "连接设备返回:" + msg);
                // Only code 0 marks the link as connected.
                if (code == 0) {
                    mIsConnected = true;
                }
            }
        });
    }

    private void doDisconnect() {
        // device is assigned only when connect mode finds its target, so otherwise this does
        // nothing.
        if (null != device && null != qnBleApi) {
            qnBleApi.disconnectDevice(device, new QnResultCallback() {
                @Override
                public void onResult(int code, String msg) {
                    Log.d("ConnectActivity", "断开连接设备返回:" + msg);
                }
            });
        }
    }

    /**
     * 监听秤蓝牙连接状态.
     */
    private void initBleConnectStatus() {
        // Translates SDK states into the gatt callback. Errors and disconnects send
        // onServicesDiscovered with 0, and a connection sends onConnectSuccess with 2 and then
        // onServicesDiscovered with 3.
        qnBleApi.setConnectionListener(new ConnectionListener() {
            @Override
            public void onConnectError(BleDevice bleDevice, int errorCode) {

                Log.e(TAG, "onConnectError ===== " + errorCode);
                if (callback != null) {
                    callback.onServicesDiscovered(null, 0);
                }
            }

            @Override
            public void onConnected(BleDevice bleDevice) {
                Log.e(TAG, "onConnected ===== ");
                if (callback != null) {
                    callback.onConnectSuccess(null, 2);
                    callback.onServicesDiscovered(null, 3);
                }
            }

            @Override
            public void onConnecting(BleDevice bleDevice) {

                Log.e(TAG, "onConnecting ===== ");
            }

            @Override
            public void onDisconnected(BleDevice bleDevice) {
                Log.e(TAG, "onDisconnected ===== ");
                if (callback != null) {
                    callback.onServicesDiscovered(null, 0);
                }
            }

            @Override
            public void onDisconnecting(BleDevice bleDevice) {
                Log.e(TAG, "onDisconnecting ===== ");
            }

            @Override
            public void onServiceSearchComplete(BleDevice bleDevice) {
                Log.e(TAG, "onServiceSearchComplete ===== ");
            }

            @Override
            public void onScaleStateChange(BleDevice bleDevice, int state) {
                Log.e(TAG, "onScaleStateChange ===== " + state);
            }
        });
    }

    /**
     * 初始化SDK.
     */
    private void initSDK() {
        // Guards against initialising again, but the flag only flips once the SDK reports back.
        if (!isInitSDK) {
            QnLogger.setDebugEnabled(true);
            qnBleApi = BleApi.getInstance(mContext);
            // 初始化sdk
            qnBleApi.initSdk("YOUR_APP_ID", "file:///android_asset/YOUR_APP_ID.qn", new QnResultCallback() {
                @Override
                public void onResult(int code, String msg) {
                    Log.e(TAG, "initSDK ===== code:" + code + ",msg:" + msg);
                    isInitSDK = true;
                }
            });
            // 获取配置对象并设置参数
            AppSettings mQnConfig = qnBleApi.getAppSettings();
            // Most settings are written back with their current values; the second setDuration
            // replaces the first with 10000.
            mQnConfig.setUnit(mQnConfig.getUnit());
            mQnConfig.setDuplicatesAllowed(true);
            mQnConfig.setDuration(mQnConfig.getDuration());
            mQnConfig.setDuration(10000);
            mQnConfig.setConnectTimeout(mQnConfig.getConnectTimeout());
            mQnConfig.setBroadcastEnabled(mQnConfig.isBroadcastEnabled());
            mQnConfig.setScanMode(mQnConfig.getScanMode());
            // 保存配置
            mQnConfig.save(new QnResultCallback() {
                @Override
                public void onResult(int code, final String msg) {
                    Log.d(TAG, "mQnConfig.save ===== " + msg);
                }
            });
        }
    }

    /**
     * 监听测量数据.
     */
    private void initUserData() {
        qnBleApi.setDataListener(new DataListener() {
            @Override
            public void onGetScaleData(BleDevice bleDevice, ScaleData data) {
                // Any item missing from the reading is left out of the JSON rather than set to
                // zero.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceType", 7);
                    jsonObject.put("operationType", 2);
                    jsonObject.put("bodyFat", 1);

                    //体重kg
                    ScaleItemData scaleItem = data.getItem(1);
                    // If item 1 is absent, weight keeps the last unsteady value.
                    if (null != scaleItem) {
                        weight = scaleItem.getValue();
                        Log.e(TAG, "onGetScaleData ===== " + weight);
                    }
                    // Left out entirely when weight is 0.
                    if (weight != 0) {
                        jsonObject.put("weight", weight);
                    }
                    jsonObject.put("unit", "kg");

                    //脂肪率
                    ScaleItemData item = data.getItem(3);
                    if (null != item) {
                        jsonObject.put("inFat", item.getValue());
                    }

                    //BMI
                    ScaleItemData bmi = data.getItem(2);
                    if (null != bmi) {
                        jsonObject.put("bmi", bmi.getValue());
                    }

                    //体水分
                    ScaleItemData water = data.getItem(6);
                    if (null != water) {
                        jsonObject.put("water", water.getValue());
                    }

                    //肌肉率
                    ScaleItemData muslceItem = data.getItem(7);
                    if (null != muslceItem) {
                        // Turns a percentage into a mass: with weight 60 and a value of 40, muscle
                        // is 24.
                        jsonObject.put("muscle", weight * muslceItem.getValue() / 100);
                    }

                    //基础代谢率
                    ScaleItemData BMRItem = data.getItem(9);
                    if (null != BMRItem) {
                        jsonObject.put("bmr", BMRItem.getValue());
                        String bmr = BMRItem.getValue() + "";
                    }

                    //骨量
                    ScaleItemData boneItem = data.getItem(8);
                    if (null != boneItem) {
                        jsonObject.put("bone", boneItem.getValue());
                        String bone = boneItem.getValue() + "";
                    }
                } catch (Exception e) {
                    // The JSON built so far is still delivered below.
                    e.printStackTrace();
                }

                if (mIDeviceCallback != null) {
                    mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                }
            }

            @Override
            public void onGetStoredScale(BleDevice bleDevice, List<ScaleStoreData> scales) {
                if (null != scales && scales.size() > 0) {
                    ScaleStoreData sd = scales.get(0);
                }
            }

            @Override
            public void onGetUnsteadyWeight(BleDevice bleDevice, double weight) {
                // Qualified because the parameter shadows the field.
                YOLSdkInfonew.this.weight = weight;
                Log.e(TAG, "onGetUnsteadyWeight ===== " + weight);
            }

            @Override
            public void onGetElectric(BleDevice bleDevice, int electric) {

            }
        });
    }

    /**
     * 开始扫描蓝牙设备.
     */
    private void qnBleStartBleDeviceDiscovery() {
        qnBleApi.startBleDeviceDiscovery(new QnResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.e(TAG, "startScan onResult ===== code:" + code + ",msg:" + msg);
            }
        });
    }

    /**
     * 扫描设备.
     * @param timeout 扫描超时时间
     */
    private void scanDevice(long timeout) {
        // Puts the scanner in list mode, so discoveries are collected instead of connected.
        isConnect = false;
        if (qnBleApi == null) {
            qnBleApi = BleApi.getInstance(mContext);
        }
        // Returns before clearing the list or scheduling a timer, so a running scan gets no second
        // timeout.
        if (isScanning) return;

        mScanDeviceLists.clear();
        // 设置定时器
        mHandler.postDelayed(new Thread(new Runnable() {
            @Override
            public void run() {
                if (qnBleApi != null) {
                    stopScan();
                    if (mIScanCallback == null) {
                        return;
                    }
                    mIScanCallback.onScanResult(mScanDeviceLists);
                }
            }
        }), timeout);

        startScan();

    }
    @Override
    public void connectDevice(MMBleGattCallback bleGattCallback, IScanCallback scanCallback, Activity activity, View headView) {
        callback = bleGattCallback;
        mIScanCallback = scanCallback;
        // If a scan is already running it is reused, and its later discoveries follow the connect
        // path because isConnect is now true.
        isConnect = true;
        if (qnBleApi == null) {
            qnBleApi = BleApi.getInstance(mContext);
        }
        if (isScanning) return;
        startScan();
    }

    private  void startScan()
    {
        // Before the SDK reports ready, discovery waits 2000 ms and then starts without checking
        // the flag again.
        if (!isInitSDK) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    YOLSdkInfonew.this.qnBleStartBleDeviceDiscovery();
                }
            }, 2000);
        }else{
            YOLSdkInfonew.this.qnBleStartBleDeviceDiscovery();
        }
    }

    /**
     * 停止扫描.
     */
    private void stopScan() {
        // Cleared at once, before the SDK confirms the stop.
        isScanning = false;//停止扫描设备
        qnBleApi.stopBleDeviceDiscovery(new QnResultCallback() {

            @Override
            public void onResult(int code, String msg) {
                if (code == CheckStatus.OK.getCode()) {
                    isScanning = false;
                }
            }
        });
    }

    /**
     * 扫描设备.
     *
     * @param iScanCallback
     * @param timeout
     */
    @Override
    public void scanBluetooth(IScanCallback iScanCallback, long timeout) {
        mIScanCallback = iScanCallback;
        scanDevice(timeout);
    }

    @Override
    public void setDeviceName(String deviceName) {
        super.setDeviceName(deviceName);
        this.deviceName = deviceName;
    }

    @Override
    public void setDeviceMac(String deviceMac) {
        super.setDeviceMac(deviceMac);
        this.deviceMac = deviceMac;
    }


    @Override
    public void writeDataToCharacteristic(IDeviceCallback deviceCallback, byte[] bytes) {
        // The data is ignored; each of these overrides only records the callback that will receive
        // measurements.
        this.mIDeviceCallback = deviceCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback deviceCallback, byte[] bytes) {
        this.mIDeviceCallback = deviceCallback;
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback deviceCallback) {
        this.mIDeviceCallback = deviceCallback;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback deviceCallback) {
        this.mIDeviceCallback = deviceCallback;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback deviceCallback) {
        this.mIDeviceCallback = deviceCallback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback deviceCallback) {
        this.mIDeviceCallback = deviceCallback;
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback deviceCallback) {
        this.mIDeviceCallback = deviceCallback;
    }


    public YOLSdkInfonew(Context context) {
        this(context, null);
    }

    public YOLSdkInfonew(Context context, MMBluetooth bluetooth) {
        super(context, bluetooth);
        this.mContext = context;
        // Passes "" and null to the base class, because the fields hold those values at this
        // point.
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        // Must come before the listener registrations, because initSDK is what assigns qnBleApi
        // here.
        initSDK();//初始化sdk
        //扫描回调
        qnBleApi.setDiscoveryListener(new DiscoveryListener() {
            @Override
            public void onStartScan() {
                Log.e(TAG, "onStartScan ===== ");
                isScanning = true;
            }

            @Override
            public void onDeviceDiscover(BleDevice bleDevice) {
                Log.e(TAG, "onDeviceDiscover ===== ");
                BleLog.e(TAG, "===deviceMac===" + deviceMac + "       bleDevice.getMac()=" + bleDevice.getMac());
                // In connect mode, devices other than the target are neither listed nor reported.
                if (isConnect) {
                    if (deviceMac != null) {// 单独连体重秤
                        // Exact, case-sensitive match against the stored MAC.
                        if (deviceMac.equals(bleDevice.getMac())) {
                            isConnect = false;
                            device = bleDevice;
                            doConnect(device);
                            // Scanning stops right after the connect request is issued, without
                            // waiting for its result.
                            stopScan();//扫描结束
                        }
                    }
                    return;
                }
                /***
                 * 扫描设备
                 */
                HashMap<String, Object> devices = new HashMap<>();
                devices.put("device", bleDevice);
                devices.put("name", bleDevice.getName());
                devices.put("mac", bleDevice.getMac());
                // The whole map is reported again after each discovery, not just the new device.
                mScanDeviceLists.put(bleDevice.getName() + ":" + bleDevice.getMac(), devices);
                if (null == mIScanCallback) {
                } else {
                    mIScanCallback.onScanResult(mScanDeviceLists);
                }
            }

            @Override
            public void onScanFail(int code) {
                Log.e(TAG, "onScanFail ===== code:" + code);
                isScanning = false;
            }

            @Override
            public void onStopScan() {
                // 扫描结束
                Log.e(TAG, "onStopScan ===== ");
                isScanning = false;
                // A TimeoutException is raised only when a connect-mode scan ends without
                // finding the target, and only if connectDevice stored a callback earlier.
                if (callback != null && isConnect) {
                    // Cleared before reporting, so a later stop event does not report the failure
                    // twice.
                    isConnect = false;
                    callback.onConnectFailure(new TimeoutException());
                }
            }

            @Override
            public void onBroadcastDeviceDiscover(BroadcastDevice broadcastDevice) {
                Log.e(TAG, "onBroadcastDeviceDiscover ===== ");
            }
        });
        initBleConnectStatus();//连接状态回调
        initUserData();//测量数据回调
    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        // The base connection is closed first, and then the SDK is asked to disconnect its device.
        doDisconnect();//关闭蓝牙连接
    }

    @Override
    public String parse(int operationType, String data) {
        // Measurements reach the caller through the data listener, so there is nothing for parse
        // to convert.
        return null;
    }

}
