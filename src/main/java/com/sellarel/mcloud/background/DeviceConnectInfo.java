package com.sellarel.mcloud.background;

import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.DeviceLinker;
import com.sellarel.mcloud.background.abHelper.WorkerControl;

/**
 * 设备连接的信息
 */
public class DeviceConnectInfo {
    // 父设备分类
    public DeviceType deviceType;
    // 客户端注册设备类型
    public int typeCode;
    // 该设备的连接工厂适配类型
    public Class handlerClass;
    // 是否自动打开设备
    public boolean autoOpen;
    // 连接协议
    public BFactory.ProtocolType linkType;
    // 与设备工作进行交互的控制
    public WorkerControl callback;
    // 该设备连接工作类
    public DeviceLinker filter;
    // 子设备集合
    public int[] extraCodes;
}
