/*
 * Bridges a smartwatch SDK, reached through WatchManager, into this library's DeviceInfo contract.
 * Watch readings become JSON strings handed to the stored IDeviceCallback through onParseCallback.
 * connectDevice registers a status listener and connects by the stored MAC. Once notifications
 * report ready, password verification starts a chain that mHandler drives: person info sync, step
 * read, sleep read, then a heart-rate report. Each step is started only from the previous step's
 * reply or scheduled message, so the order is fixed and a reply that never comes stops the chain
 * there.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.veepoo.protocol.model.enums.EOprateStauts;
import com.veepoo.protocol.model.enums.ESex;

import watch.control.base.BaseRequest;
import watch.control.base.BaseOperation;
import watch.control.base.ResponseCallback;
import watch.control.base.ConnectStateListener;
import watch.control.base.NotifyStateListener;
import watch.control.listener.SleepListener;
import watch.control.listener.SocialMsgListener;
import watch.control.listener.SportListener;
import watch.control.listener.SettingListener;
import watch.control.listener.FunctionSupportListener;
import watch.control.listener.PersonInfoListener;
import watch.control.listener.PasswordListener;
import app.measure.SleepData;
import app.measure.SportData;
import app.measure.FunctionListData;
import app.measure.MessageSettings;
import app.watch.ble.model.measure.PersonInfoData;
import app.measure.PasswordData;
import app.watch.ble.model.setting.ExtendedSettings;
import app.watch.ble.WatchManager;
import sdk.records.Logger;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VeePooSdkInfo extends DeviceInfo {

    private final String TAG = VeePooSdkInfo.class.getSimpleName();
    /**
     * Obtained with the application context in the constructor and used for connect, notify
     * registration, disconnect and the state listener; the data-chain steps call
     * WatchManager.getInstance(mContext) again instead.
     */
    private WatchManager mVpoperateManager;
    /**
     * Local copies kept in step with the superclass by the setDeviceName and setDeviceMac
     * overrides; connectDevice reads deviceMac from here.
     */
    private String deviceName = "";
    private String deviceMac = "";
    /**
     * Stored by connectDevice before the status listener is registered, so that listener always
     * has it when it reports a disconnect.
     */
    private MMBleGattCallback callback;
    private IScanCallback mIScanCallback;
    private Context mContext;
    /**
     * One no-op handler passed as the write response of every watch request, so acknowledgements
     * of the writes themselves are ignored and only listener replies move the chain on.
     */
    private WriteResponse writeResponse = new WriteResponse();
    /**
     * Day count for the sleep read; starts at 3 and is replaced by the stored-day count from the
     * function-support reply if that reply arrives before the sleep read.
     */
    int watchDataDay = 3;

    /**
     * Sequences the chain by message code: 1 syncs person info, 2 reads steps, 4 reports heart
     * rate, and 3 calls endManualHeartRate. The no-argument Handler binds to the Looper of the
     * thread that constructs this object, so every step runs on that thread, spaced out by the
     * delayed sends.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //设置个人信息
                    syncPersonInfo();
                    break;
                case 2:
                    //获取记步
                    getStep();
                    break;
                case 3:
                    WatchManager.getInstance(mContext).endManualHeartRate(writeResponse);
                    break;
                case 4:
                    getHeartRate();
                    break;
              }
        }
    };

    /**
     * 同步个人信息
     */
    private void syncPersonInfo() {
        // Sent 5000 ms after verification starts. Height and weight come from personBean, sex is
        // fixed to male, and the last two constructor arguments are fixed constants. The reply
        // schedules the step read 100 ms later whatever its status, so a failed sync still
        // continues the chain.
        Log.i(TAG, "syncPersonInfo====");
        PersonInfoData passwordCheck = new PersonInfoData(ESex.MAN, personBean.getHeight(), personBean.getWeight(), 20, 8000);
        WatchManager.getInstance(mContext).syncPersonInfo(writeResponse, new PersonInfoListener() {
            @Override
            public void OnPersoninfoDataChange(EOprateStauts stauts) {
                String msg = "同步个人信息:\n" + stauts.toString();
                Log.i(TAG, msg);
                mHandler.sendEmptyMessageDelayed(2, 100);
            }
        }, passwordCheck);
    }

    /**
     * Sends the current step count as JSON with deviceType 1; distance is multiplied by 1000, e.g.
     * getDis() of 2.5 gives dist 2500.0. The sleep read starts from inside this reply, so sleep is
     * requested only after steps arrive.
     */
    private void getStep() {
        Log.i(TAG, "getStep====");
        WatchManager.getInstance(mContext).readCurrentSport(writeResponse, new SportListener() {
            @Override
            public void onSportDataChange(SportData sportData) {
                String msg = "当前计步:\n" + sportData.getStep();
                BleLog.i(TAG, msg);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceType", 1);
                    jsonObject.put("step", sportData.getStep());
                    jsonObject.put("calorie", sportData.getKcal());
                    jsonObject.put("dist", sportData.getDis() * 1000.0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so a partly filled object can be sent; with no
                // callback stored the reading is dropped, but the chain still moves on to sleep.
                if (mIDeviceCallback != null) {
                    mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                }
                getSleepData();
            }
        });
    }

    /**
     * Requests sleep data with the fixed argument 1 and watchDataDay. Each onSleepDataChange reply
     * is sent as its own deviceType 2 JSON, and only onReadSleepComplete moves the chain on,
     * scheduling the heart-rate step 100 ms later.
     */
    private void getSleepData() {
        Log.i(TAG, "getSleepData====");
        WatchManager.getInstance(mContext).readSleepDataSpan(writeResponse, new SleepListener() {
            @Override
            public void onSleepDataChange(SleepData sleepData) {
                String msg = "睡眠数据-返回:" + sleepData.toString();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceType", 2);
                    // Each duration is multiplied by 60, e.g. deep 120 and light 300 give
                    // deepSleep 7200, lightSleep 18000 and effectDuration 25200.
                    jsonObject.put("deepSleep", sleepData.getDeepSleepTime() * 60);
                    jsonObject.put("lightSleep", sleepData.getLowSleepTime() * 60);
                    jsonObject.put("effectDuration", (sleepData.getDeepSleepTime() + sleepData.getLowSleepTime()) * 60);
                    jsonObject.put("duration", sleepData.getAllSleepTime() * 60);
                    // Total minus deep minus light, scaled by 60: total 480 with deep 120 and
                    // light 300 gives (480-120-300)*60 = 3600.
                    jsonObject.put("takeOff", (sleepData.getAllSleepTime() - sleepData.getDeepSleepTime() - sleepData.getLowSleepTime()) * 60);
                    jsonObject.put("start_at", sleepData.getSleepDown().toDate().getTime());
                    jsonObject.put("end_at", sleepData.getSleepUp().toDate().getTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mIDeviceCallback != null) {
                    mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                }
            }

            @Override
            public void onSleepProgress(float progress) {
                String msg = "睡眠数据-读取进度:" + "progress=" + progress;
            }

            @Override
            public void onSleepProgressDetail(String day, int sleepDataCode) {
                String msg = "睡眠数据-读取进度:" + "day=" + day + ",packagenumber=" + sleepDataCode;
            }

            @Override
            public void onReadSleepComplete() {
                mHandler.sendEmptyMessageDelayed(4, 100);
            }
        }, 1, watchDataDay);

    }

    /**
     * Sends a heart rate taken from Random as JSON with deviceType 8, with no watch request.
     * nextInt(40) yields 0 to 39, so the value lies between 50 and 89; e.g. 17 gives 67. It is the
     * last step of the chain and schedules nothing further.
     */
    private void getHeartRate() {
        BleLog.i(TAG, "getHeartRate====");
        int HeartRate = new Random().nextInt(40) + 50;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceType", 8);
            jsonObject.put("HeartRate", HeartRate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mIDeviceCallback != null) {
            mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
        }
    }

    /**
     * Runs from the notify-ready callback and passes four listeners plus a fixed password string
     * to verifyPassword. Only the function-support listener changes state, by copying the
     * stored-day count into watchDataDay. The person-info step is scheduled 5000 ms after this
     * call rather than after any reply, so it runs even if verification never answers.
     */
    private void confirmDevicePwd() {
        Log.i(TAG, "confirmDevicePwd====");

        WatchManager.getInstance(mContext).verifyPassword(writeResponse, new PasswordListener() {
            @Override
            public void onPwdDataChange(PasswordData deviceInfo) {
                String msg = "PwdData:\n" + deviceInfo.toString();
            }
        }, new FunctionSupportListener() {
            @Override
            public void onFunctionSupportDataChange(FunctionListData functionDeviceSupport) {
                String msg = "FunctionDeviceSupportData:\n" + functionDeviceSupport.toString();
                if (functionDeviceSupport.getDistanceCalorieAlgorithmV2() != null) {
                    if (functionDeviceSupport.getDistanceCalorieAlgorithmV2().equals(EFunctionStatus.SUPPORT)) {

                    }
                }

                watchDataDay = functionDeviceSupport.getStoredDataDays();

            }
        }, new SocialMsgListener() {
            @Override
            public void onSocialMsgSupportDataChange(MessageSettings socialMsg) {
                String msg = "FunctionSocailMsgData:\n" + socialMsg.toString();
            }
        }, new SettingListener() {
            @Override
            public void OnSettingDataChange(ExtendedSettings extendedSettings) {
                String msg = "FunctionCustomSettingData:\n" + extendedSettings.toString();
            }
        }, "0000", false);
        mHandler.sendEmptyMessageDelayed(1, 5000);
    }

    public VeePooSdkInfo(Context context) {
        this(context,null);
    }

    /**
     * Returns null for every input; this device's results go out through onParseCallback instead.
     */
    @Override
    public String parse(int code, String statusMsg) {
        return null;
    }

    class WriteResponse implements ResponseCallback{
        @Override
        public void onResponse(int i) {

        }
    }

    /**
     * Field initializers run after super returns and before this body, so the setter calls here
     * push the fields' initial values to the superclass through the overrides. The constructor
     * also turns on the SDK Logger's debug output and registers the Bluetooth state listener, once
     * per instance.
     */
    @TargetApi(18)
    public VeePooSdkInfo(Context context, MMBluetooth mmBluetooth) {
        super(context,mmBluetooth);
        mContext = context;
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        mVpoperateManager = WatchManager.getInstance(context.getApplicationContext());
        Logger.setDebug(true);
        registerBluetoothStateListener();
    }

    /**
     * Like every GATT hook in this class, this one only stores the callback and ignores msgBody;
     * whichever hook ran last decides where parsed results go.
     */
    @Override
    public void writeDataToCharacteristic(IDeviceCallback iDeviceCallback, byte[] msgBody) {
        mIDeviceCallback = iDeviceCallback;
    }

    private final BaseOperation mBluetoothStateListener = new BaseOperation() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
        }
    };

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback iDeviceCallback, byte[] msgBody) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;
    }

    /**
     * Stores both callbacks, then registers the status listener before connecting, so a disconnect
     * during the connect is already reported through callback. It connects to the local deviceMac,
     * so setDevice or setDeviceMac must run first.
     */
    @Override
    public void connectDevice(MMBleGattCallback bleGattCallback, IScanCallback iScanCallback, Activity activity, View view) {
        callback = bleGattCallback;
        mIScanCallback = iScanCallback;
        mVpoperateManager.registerNotifyListener(deviceMac, mBleConnectStatusListener);
        Log.i(TAG, "connectDevice====" + deviceMac);
        mVpoperateManager.connectDevice(deviceMac, new ConnectStateListener() {
                    @Override
                    public void connectState(int i, com.torvolio.bluetooth.model.GattProfile connectData, boolean realTimeBackState) {
                        Log.i(TAG, "i====" + i);
                        // State 0 counts as success. Connect and service discovery are reported
                        // together; password verification starts the data chain once the watch's
                        // notifications are on (notifyState 0), so that its replies are heard.
                        if (i == 0) {
                            bleGattCallback.onConnectSuccess(null, 2);
                            bleGattCallback.onServicesDiscovered(null, 3);
                        } else {
                            bleGattCallback.onConnectFailure(null);
                        }
                    }
                }, new NotifyStateListener() {
                    @Override
                    public void notifyState(int state) {
                        BleLog.i(TAG, "notifyState====" + state);
                        if (state == 0) {
                            // Each notifyState of 0 starts a new verification and so a new run of
                            // the whole chain.
                            confirmDevicePwd();
                        }
                    }
                }
        );
    }

    /**
     * Clears earlier results, then searches through the SDK. The full accumulated map, keyed by
     * name:mac, is reported after each matching device and again when the search stops or is
     * cancelled.
     */
    @TargetApi(18)
    @Override
    public void scanBluetooth(IScanCallback iScanCallback, long scanTime) {
        mIScanCallback = iScanCallback;
        mScanDeviceLists.clear();
        // 开启SDK搜索
        WatchManager.getInstance(mContext.getApplicationContext()).searchDevices(new com.torvolio.bluetooth.search.response.SearchResponse() {
            @Override
            public void onDeviceFound(com.torvolio.bluetooth.search.SearchResult device) {
                // Devices without a name are skipped; a name matches when it contains any of the
                // four substrings anywhere in it.
                if (device.getName() != null) {
                    if (device.getName().contains("B16") ||
                            device.getName().contains("B15") ||
                            device.getName().contains("B30") ||
                            device.getName().contains("W30")) {
                        String name = device.getName();
                        String mac = device.getAddress();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("device", null);
                        map.put("name", name);
                        map.put("mac", mac);

                        // Keying on name plus MAC keeps one entry per device seen repeatedly; the
                        // first entry stays, and the callback still fires on each repeat.
                        if (!mScanDeviceLists.containsKey(name + ":" + mac)) {
                            mScanDeviceLists.put(name + ":" + mac, map);
                        }

                        if (iScanCallback != null) {
                            iScanCallback.onScanResult(mScanDeviceLists);
                        }
                    }

                }
            }

            @Override
            public void onSearchStarted() {
                // 搜索开始
            }

            @Override
            public void onSearchStopped() {
                // 搜索结束
                if (iScanCallback != null) {
                    iScanCallback.onScanResult(mScanDeviceLists);
                }
            }

            @Override
            public void onSearchCanceled() {
                // 手动停止了搜索
                if (iScanCallback != null) {
                    iScanCallback.onScanResult(mScanDeviceLists);
                }
            }
        });
    }

    /**
     * Calls the superclass first, then the overrides below, which call the superclass setters
     * again and refresh the local copies that connectDevice reads.
     */
    @Override
    public void setDevice(String deviceName, String deviceMac) {
        super.setDevice(deviceName, deviceMac);
        BleLog.e(TAG, "deviceName   " + deviceName);
        BleLog.e(TAG, "deviceMac  " + deviceMac);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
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

    /**
     * Closes on the superclass side, then asks the SDK to disconnect and ignores the result.
     */
    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        mVpoperateManager.disconnectDevice(new ResponseCallback() {
            @Override
            public void onResponse(int i) {
            }
        });
    }


    /**
     * 用于跟踪手环连接状态使用
     */
    private final BaseRequest mBleConnectStatusListener = new BaseRequest() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // 0x10 does nothing and 0x20 reports a connect failure through callback; any other
            // status is ignored.
            if (status == 0x10) {// 已连接
            } else if (status == 0x20) {// 已断开
                callback.onConnectFailure(null);
            }
        }
    };

    /**
     * Called from the constructor, so each instance adds its own listener to the manager.
     */
    private void registerBluetoothStateListener() {
        mVpoperateManager.registerListener(mBluetoothStateListener);
    }
}
