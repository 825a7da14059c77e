/*
 * Connects an ear thermometer through MeasureHelper and turns its messages into the DeviceInfo
 * callbacks. connectDevice keeps the GATT callback, then registers this object as a
 * MeasureHelper.ICommandCallback listener and opens the helper. handleMessage does the rest.
 * Status messages (what 512) become onConnectFailure calls, or a success report followed by
 * starting or cancelling a measurement. Reading messages (what 514) become JSON records for
 * mIDeviceCallback. connectDevice must run before any status message, because handleMessage uses
 * callback and mMeasureHelper without null checks.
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
 * 终端sdk耳温枪心云版
 */
public class MCloudEarSdkInfo extends DeviceInfo implements MeasureHelper.ICommandCallback {
    /**
     * Receives parsed readings. Every callback-taking override below replaces it, so the most
     * recent caller gets the readings. While it is null, readings are dropped.
     */
    protected IDeviceCallback mIDeviceCallback;
    private MeasureHelper mMeasureHelper = null;

    // 新云-耳温计
    private String deviceName = "mCloud";

    private String deviceMac;//传蓝牙的Mac，这里为null

    /**
     * The GATT callback from connectDevice. The status cases report connection success and failure
     * to it.
     */
    private MMBleGattCallback callback;
    private Context mContext;

    /**
     * Flips on each 1012 status to choose between measure() and cancelMeasure(). The disconnect
     * and failure states leave it unchanged.
     */
    private boolean mMeasuring = false;

    public MCloudEarSdkInfo(Context context) {
        this(context, null);
    }

    public MCloudEarSdkInfo(Context context, MMBluetooth mmBluetooth) {
        super(context, mmBluetooth);
        this.mContext = context;

        // Field initializers have run by this point, so this passes "mCloud" and a null MAC to the
        // overridden setters. They store the values both in the base class and in this class's
        // fields.
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    /**
     * 开启与设备连接
     */
    private void connect() {
        // Registers this object on the instance from getInstance(), then opens it with 3. The
        // pressure and thermometer classes pass 13 and 8 instead.
        mMeasureHelper = MeasureHelper.getInstance();
        mMeasureHelper.addListener(this);
        mMeasureHelper.open(3);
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
        // The scan callback, activity and view are ignored. Only the GATT callback is kept, for
        // handleMessage.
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

        // Only what values 512 and 514 are handled. Any other message falls to default and is
        // ignored.
        switch (msg.what) {
            case 512: // 蓝牙设备状态
                int state = msg.arg1;
                switch (state) {
                    case 1002:
                        BleLog.i(TAG, "searching");
                        break;
                    case 1006:
                        BleLog.i(TAG, "not found");
                        // The not-found, connect-failed and disconnected states all make the same
                        // onConnectFailure(null) call.
                        callback.onConnectFailure(null);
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
                        // One success status is reported both as connected and as services
                        // discovered, with null in place of a GATT object.
                        callback.onConnectSuccess(null, 2);
                        callback.onServicesDiscovered(null, 3);
                        // Alternates on each success status. The first one starts a measurement,
                        // the second cancels it, the third starts again, and so on.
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
                // Keeps only the low four bits of arg1. For example, arg1 0x12 (18) and arg1 0x02
                // both select case 2.
                int commandType = msg.arg1 & 0x000f;
                switch (commandType) {
                    case 2:
                        String value = msg.obj.toString();
                        // Any reading whose text contains 终端 is dropped without a callback.
                        if (value.contains("终端")) return;
                        JSONObject object = new JSONObject();
                        String result = (String) msg.obj;
                        try {
                            object.put("deviceType", 5);
                            // The temperature is stored as the message text. For example, "36.8"
                            // gives deviceType 5 and temperature "36.8" as a string.
                            object.put("temperature", "" + result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mIDeviceCallback != null) {
                            mIDeviceCallback.onParseCallback(0, object.toString(), true);
                        }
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
    public String parse(int modelId, String value) {
        // Always returns null. Readings are built in handleMessage instead.
        return null;
    }

}
