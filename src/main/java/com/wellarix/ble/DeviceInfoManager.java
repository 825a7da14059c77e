/*
 * Singleton that keeps the bound device's name and address under fixed keys through SpHelper and
 * derives a bind state from them.
 */
package com.wellarix.ble;

import android.content.Context;

import lib.device.model.DeviceInfo;
import lib.device.util.SpHelper;

public class DeviceInfoManager implements DeviceInfoStore {
    private static DeviceInfoManager instance;
    private Context context;

    private DeviceInfoManager(Context context) {
       this.context = context;
    }

    /**
     * Created on first call with that context; contexts passed later are ignored.
     */
    public static DeviceInfoManager getInstance(Context context){
        if(instance == null){
            instance = new DeviceInfoManager(context);
        }
        return instance;
    }

    //获取已经绑定的设备的状态
    public int getBoundState(Context context) {
        // Uses the passed context rather than the stored one.
        String deviceName = SpHelper.getString(context, "deviceName");
        String deviceAddress = SpHelper.getString(context, "deviceAddress");
        // Returns 1 when both values are empty, 3 when both are "cancelBound", else 2; e.g. name
        // "cancelBound" with an empty address gives 2.
        if ("".equals(deviceName) && "".equals(deviceAddress)) {
            return 1;
        } else if (deviceName.equals("cancelBound") &&
                "cancelBound".equals(deviceAddress)) {
            return 3;
        }
        return 2;
    }

    //获取设备信息
    public DeviceInfo getDevice() {
        DeviceInfo device = new DeviceInfo();
        device.setName(SpHelper.getString(context,"deviceName"));
        device.setAddress(SpHelper.getString(context,"deviceAddress"));
        return device;
    }

    public void saveDevice(DeviceInfo device) {
        SpHelper.putString(context,"deviceAddress", device.getAddress());
        SpHelper.putString(context,"deviceName", device.getName());
    }
}
