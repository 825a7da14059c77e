/*
 * Connects a blood pressure meter through MeasureHelper and turns its messages into DeviceInfo
 * callbacks. connectDevice keeps the GATT callback and opens the helper with this object as
 * listener. handleMessage then turns status messages into connection reports, and starts or
 * cancels a measurement on each success status. A reading message (what 514, arg1 2, arg2 0)
 * carries text in the form "high;low;heart". showData splits that text into three integers and
 * sends them as one JSON record to mIDeviceCallback. connectDevice must come before any status
 * message, because handleMessage uses callback and mMeasureHelper without null checks.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端sdk血压仪心云版
 */
public class MCloudPressureSdkInfo extends DeviceInfo implements MeasureHelper.ICommandCallback {
    /**
     * Receives the pressure records. Every callback-taking override replaces it. While it is null,
     * showData parses the reading but sends nothing.
     */
    protected IDeviceCallback mIDeviceCallback;
    private MeasureHelper mMeasureHelper = null;

    // 新云-血压仪
    private String deviceName = "mCloud";

    private String deviceMac;//传蓝牙的Mac，这里为null

    private MMBleGattCallback callback;
    private Context mContext;

    /**
     * Flips on each 1012 status. While it is false, the next success starts a measurement; while
     * it is true, the next success cancels one.
     */
    private boolean mMeasuring = false;

    public MCloudPressureSdkInfo(Context context) {
        this(context, null);
    }

    public MCloudPressureSdkInfo(Context context, MMBluetooth mmBluetooth) {
        super(context, mmBluetooth);
        this.mContext = context;

        // Field initializers have already run, so this hands "mCloud" and a null MAC to the
        // overridden setters. They copy the values into the base class and back into these fields.
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    /**
     * 开启与设备连接
     */
    private void connect() {
        mMeasureHelper = MeasureHelper.getInstance();
        mMeasureHelper.addListener(this);
        // Opens the shared helper with 13. The ear and thermometer classes use 3 and 8.
        mMeasureHelper.open(13);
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
        // Only the GATT callback is kept. The scan callback, activity and view are ignored.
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
                        BleLog.i(TAG, "not found");
                        // Each of not-found, connect-failed and disconnected makes the same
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
                        // Unlike the other status cases, this one logs nothing. It reports both
                        // connection and service discovery with a null GATT argument.
                        callback.onConnectSuccess(null, 2);
                        callback.onServicesDiscovered(null, 3);
                        // Alternates start and cancel: the first success measures, the second
                        // cancels, the third measures again.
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

                // arg1 is used whole here, not masked to its low four bits as in the ear class. So
                // arg1 0x12 matches no case.
                int commandType = msg.arg1;

                switch (commandType) {
                    case 2:
                        String orgData = (String) msg.obj;
                        int type = msg.arg2;
                        // Only arg2 0 is parsed. Other arg2 values with command 2 are ignored.
                        if (type == 0) {
                            showData(orgData);
                        }
                        break;
                    case 5:
                        // Command 5 is only logged. The cast requires msg.obj to be a
                        // CharSequence.
                        BleLog.i(TAG, (CharSequence) msg.obj);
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
        return null;
    }

    private void showData(String mData) {

        // Text without a semicolon is ignored. For example, "120" or null sends no record.
        if (mData == null || !mData.contains(";")) {
            return;
        }

        String[] mDataList;
        int highPressure = 0;
        int lowPressure = 0;
        int heartRate = 0;
        try {
            // split drops trailing empty parts, so "120;80;" yields two parts and is ignored by
            // the length check.
            mDataList = mData.split(";");

            if (mDataList.length < 3) {
                return;
            }

            // A numeric third part reads all three values. Otherwise only the two pressures are
            // read and heart rate stays 0. Parts after the third are ignored.
            if (isNumeric(mDataList[2])) {
                highPressure = Integer.parseInt(mDataList[0]);
                lowPressure = Integer.parseInt(mDataList[1]);

                //心率区间校验 0~255
                heartRate = Integer.parseInt(mDataList[2]);
                // Only values above 65280 (255 * 256) are cut to their low byte. For example,
                // 65300 (0xFF14) becomes 20, while 300 passes unchanged.
                if (heartRate > 255 * 256) {
                    heartRate = heartRate & 0xff;
                }
            } else {
                highPressure = Integer.parseInt(mDataList[0]);
                lowPressure = Integer.parseInt(mDataList[1]);
            }
        } catch (Exception e) {
            // A parse failure reports nothing. For example, "abc;80;72" sends no record.
            e.printStackTrace();
            return;
        }

        // A record is sent only after the parsing above succeeds. For example, "120;80;72" gives
        // deviceType 3 with gaoya 120, diya 80 and xinlv 72.
        JSONObject object = new JSONObject();
        try {
            object.put("deviceType", 3);
            object.put("gaoya", highPressure);
            object.put("diya", lowPressure);
            object.put("xinlv", heartRate);
            if (mIDeviceCallback != null) {
                // The record goes out only while a callback is stored.
                mIDeviceCallback.onParseCallback(0, object.toString(), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //判断心率是否是数字
    public static boolean isNumeric(String str) {
        // With matches(), this accepts only a whole, non-empty string of ASCII digits; signs and
        // spaces fail. So "120;80;;1" reports both pressures with heart rate 0.
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
}
