/*
 * Connects a body thermometer through MeasureHelper and passes its readings on as JSON.
 * connectDevice stores the GATT callback, then registers this object with the helper and opens it.
 * handleMessage turns status messages into connection reports, and starts or cancels a measurement
 * on alternate success statuses. It hands reading text (what 514, arg1 2) to getDisplay, which
 * sends the first semicolon field as the temperature. connectDevice must precede any status
 * message, since callback and mMeasureHelper are used unchecked.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.device.xinyun.MeasureHelper;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端sdk体温仪心云版
 */
public class MCloudThermometerSdkInfo extends DeviceInfo implements MeasureHelper.ICommandCallback {
    /**
     * Receives temperature records. Whichever callback-taking override ran last supplies it. While
     * it is null, readings are dropped.
     */
    protected IDeviceCallback mIDeviceCallback;
    private MeasureHelper mMeasureHelper = null;

    // 新云-体温仪
    private String deviceName = "mCloud";

    private String deviceMac;//传蓝牙的Mac，这里为null

    private MMBleGattCallback callback;
    private Context mContext;

    /**
     * Flips on every 1012 status, choosing between measure() and cancelMeasure(). It is not reset
     * by the failure or disconnect cases.
     */
    private boolean mMeasuring = false;

    public MCloudThermometerSdkInfo(Context context) {
        this(context, null);
    }

    public MCloudThermometerSdkInfo(Context context, MMBluetooth mmBluetooth) {
        super(context, mmBluetooth);
        this.mContext = context;

        // This runs after field initializers, so the overridden setters receive "mCloud" and a
        // null MAC. They store each value in both the base class and this class.
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    /**
     * 开启与设备连接
     */
    private void connect() {
        mMeasureHelper = MeasureHelper.getInstance();
        mMeasureHelper.addListener(this);
        // Opens the shared helper with 8. The ear class passes 3 and the pressure class passes 13.
        mMeasureHelper.open(8);
    }

    @Override
    public void closeBluetoothGatt() {
        // mMeasureHelper is only assigned in connect(), so it is null until connectDevice() has
        // run.
        if (mMeasureHelper != null) {
            mMeasureHelper.close();
        }
        super.closeBluetoothGatt();
    }

    @Override
    public void connectDevice(MMBleGattCallback mmBleGattCallback, IScanCallback iScanCallback,
                              Activity activity, View containerView) {
        // Keeps only the GATT callback. The other three arguments are ignored.
        callback = mmBleGattCallback;
        connect();
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback iCommCallback) {
        mIDeviceCallback = iCommCallback;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback iCommCallback) {
        mIDeviceCallback = iCommCallback;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 512: // 蓝牙设备状态

                int state = msg.arg1;
                switch (state) {
                    case 1002:
                        BleLog.i(TAG, "searching");
                        break;
                    case 1006:
                        // Here the failure is reported before the log line; the other failure
                        // cases log first.
                        callback.onConnectFailure(null);
                        BleLog.i(TAG, "not found");
                        break;
                    case 1011:
                        BleLog.i(TAG, "connecting");
                        break;
                    case 1013:
                        BleLog.i(TAG, "connect failed");
                        callback.onConnectFailure(null);
                        break;
                    case 1012:
                        BleLog.i(TAG, "onConnectSuccess---");
                        // A success is reported as connected and as services discovered, both with
                        // a null GATT object.
                        callback.onConnectSuccess(null, 2);
                        callback.onServicesDiscovered(null, 3);
                        // The first success starts measuring, the next cancels, and so on in turn.
                        if (mMeasuring) {
                            mMeasureHelper.cancelMeasure();
                        } else {
                            mMeasureHelper.measure();
                        }
                        mMeasuring = !mMeasuring;
                        break;
                    case 1007:
                    case 1014:
                        BleLog.i(TAG, "device disconnected");
                        callback.onConnectFailure(null);
                        break;
                }
                break;
            case 514: // 真实数据
                // arg1 is compared whole, not masked as in the ear class.
                int commandType = msg.arg1;
                switch (commandType) {
                    case 2:
                        getDisplay((String) msg.obj);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback iCommCallback) {
        mIDeviceCallback = iCommCallback;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback iCommCallback) {
        mIDeviceCallback = iCommCallback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback iCommCallback) {
        mIDeviceCallback = iCommCallback;
    }

    @Override
    public void setDeviceMac(String mac) {
        super.setDeviceMac(mac);
        deviceMac = mac;
    }

    @Override
    public void setDeviceName(String name) {
        super.setDeviceName(name);
        deviceName = name;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback iCommCallback, byte[] values) {
        mIDeviceCallback = iCommCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback iCommCallback, byte[] values) {
        mIDeviceCallback = iCommCallback;
    }

    @Override
    public String parse(int modelId, String values) {
        return null;
    }

    private void getDisplay(String mData) {
        if (mData == null) return;
        // At least four parts are required, and only the first is used. Because split drops
        // trailing empty parts, "36.5℃;a;;" has one part and is ignored.
        String[] mDataList = mData.split(";");
        if (mDataList.length < 4) {
            return;
        }
        // Removes the ℃ sign, so "36.5℃;a;b;c" yields "36.5".
        String temperature = mDataList[0].replace("℃", "");
        JSONObject object = new JSONObject();
        try {
            // deviceType 5 is the same value the ear class sends. The temperature is sent as a
            // string.
            object.put("deviceType", 5);
            object.put("temperature", "" + temperature);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mIDeviceCallback != null) {
            mIDeviceCallback.onParseCallback(0, object.toString(), true);
        }

    }
}
