/*
 * Adapts a blood-pressure device to the DeviceInfo base by pointing every read, notification and
 * descriptor call at one fixed service and characteristic, while writes go to a second
 * characteristic of the same service. Discovering services enables notifications, sends
 * READ_SYSTEM and arms getResult. parse then accepts type-4 notification text only while armed. It
 * pulls three hex fields into JSON and disarms once all three are non-zero.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import org.json.JSONException;
import org.json.JSONObject;

public class XiEnBPInfo extends DeviceInfo {
    private static final String MI_SERVICE_ID = "01000000-0000-0000-0000-000000000080";
    private static final String MI_SERVICE_CHAR_ID = "02000000-0000-0000-0000-000000000080";
    /**
     * Writes target this characteristic, while reads and notifications use MI_SERVICE_CHAR_ID.
     */
    private static final String MI_SERVICE_CHAR_ID2 ="05000000-0000-0000-0000-000000000080";
    private static final String MI_SERVICE_CHAR_DES_ID = "";

    private String deviceName = "LD";
    private String deviceMac = "";//设备mac

    public final static byte[] READ_SYSTEM = {(byte) 0xFF, (byte) 0xFF, (byte)0x05, (byte)0x01, (byte)0xFA};
    /**
     * Set by onServicesDiscovered and cleared by parse once a complete reading arrives; while
     * false, parse returns "{}".
     */
    private  boolean  getResult = false;
    /**
     * Parses hex digits with no prefix, so "49" gives 73; non-hex text throws
     * NumberFormatException.
     */
    private static int getInt(String s) {
        return Integer.parseInt(s, 16);
    }

    private static byte getbyte(String s) {
        // Narrows to a signed byte, so "FA" gives 250 and then -6.
        int a = getInt(s);
        return (byte) a;
    }

    public XiEnBPInfo(Context context) {
        this(context, null);
    }

    public XiEnBPInfo(Context context, MMBluetooth bluetooth) {
        super(context, bluetooth);
        // Hands the field defaults to the base class, which keeps its own copies.
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }
    /**
     * 监听数据写入回调（发送数据）
     *
     * @param deviceCallback
     */
    @Override
    public void writeDataToCharacteristic(IDeviceCallback deviceCallback, byte[] bytes) {
        super.writeDataToCharacteristic(deviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID2, bytes);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback deviceCallback, byte[] bytes) {
        super.writeDataToDescriptor(deviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID, bytes);
    }

    /**
     * 监听建立回调（监听数据返回）
     * 必须的哦
     *
     * @param deviceCallback
     */
    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback deviceCallback) {
        super.enableNotificationOfCharacteristic(deviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback deviceCallback) {
        super.enableNotificationOfDescriptor(deviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback deviceCallback) {
        super.readDataFromCharacteristic(deviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback deviceCallback) {
        super.readDataFromDescriptor(deviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID);
    }

    /**
     * 建立服务成功，这里默认开启一次监听返回
     *
     * @param deviceCallback
     */
    @Override
    public void onServicesDiscovered(IDeviceCallback deviceCallback) {
        // Notifications are enabled before the command is written, because the device's reply
        // arrives as a notification and reaches parse that way.
        enableNotificationOfCharacteristic(deviceCallback);
       writeDataToCharacteristic(deviceCallback, READ_SYSTEM);

        getResult = true;
    }
    /**
     * 将原始数据转化成另一种数据，
     * 透传数据则不用处理
     *
     * @param operationType
     * @param data
     * @return
     */
    @Override
    public String parse(int operationType, String data) {
        // Returned empty, as "{}", when the type is not 4 or the frame does not match.
        JSONObject jsonObject = new JSONObject();
        switch (operationType) {
            case 4:
            {
                BleLog.e(TAG, " parse ------ data " + data);
                // Expects space-separated hex tokens; requiring more than 7 tokens keeps indexes 5
                // to 7 in range.
                String[] arr = data.split(" ");
                if (arr.length > 7) {
                    // Token 0 is not checked, and the comparison is case-sensitive, so "ff" does
                    // not match "FF".
                    if (arr[1].equals("FF") && arr[2].equals("FF") && arr[3].equals("49") && getResult) {

                        // For tokens "48 78 50" at indexes 5 to 7, this gives heart rate 72,
                        // systolic 120 and diastolic 80.
                        int  heartvalue=arr[5].equals("00") ? 0 : getInt(arr[5]);
                        int gaovalue=arr[6].equals("00") ? 0 : getInt(arr[6]);
                        int diyavalue=arr[7].equals("00") ? 0 : getInt(arr[7]);
                        // 三项都有有效值时停止接收结果
                        if (heartvalue > 0 && gaovalue > 0 && diyavalue > 0) {
                            // Later frames are ignored until onServicesDiscovered arms the flag
                            // again, though this frame is still returned.
                            getResult = false;
                        }
                        try {
                            jsonObject.put("deviceType", 3);
                            jsonObject.put("gaoya", gaovalue);
                            jsonObject.put("diya", diyavalue);
                            jsonObject.put("xinlv", heartvalue);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
        return jsonObject.toString();
    }


}
