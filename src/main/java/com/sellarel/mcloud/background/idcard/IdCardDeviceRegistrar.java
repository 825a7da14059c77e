/*
 * Builds a descriptor for the ID_CARD type and registers it with BFactory: sub-code 100, a classic
 * Bluetooth link, autoOpen on, and this registrar class as the handler class.
 */
package com.sellarel.mcloud.background.idcard;

import com.sellarel.mcloud.background.DeviceConnectInfo;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;

/**
 * 注册身份证阅读器的设备标识。
 */
public class IdCardDeviceRegistrar {

    /**
     * 注册身份证阅读器标识。
     */
    public static void register() {

        DeviceConnectInfo deviceConnectInfo = new DeviceConnectInfo();
        deviceConnectInfo.deviceType = DeviceType.ID_CARD;//指定设备类型
        deviceConnectInfo.typeCode = 100;//指定子类型
        // The only extra code repeats the type code 100.
        deviceConnectInfo.extraCodes = new int[]{100};
        deviceConnectInfo.linkType = BFactory.ProtocolType.BLUETOOTH_CLASSIC;//指定设备连接的方式
        deviceConnectInfo.autoOpen = true;//指定是否为自动开启线程
        deviceConnectInfo.handlerClass = IdCardDeviceRegistrar.class;//指定设备处理线程。

        BFactory.registerDevice(deviceConnectInfo);
    }
}
