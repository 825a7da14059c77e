package com.ixlevia.ble.client;

import com.ixlevia.ble.callback.ConnectCallback;
import com.ixlevia.ble.callback.NotifyCallback;
import com.ixlevia.ble.callback.ReadCallback;
import com.ixlevia.ble.callback.ScanCallback;
import com.ixlevia.ble.callback.WriteCallback;

/**
 * UUID arguments must be in the standard textual form; BleClientImpl parses them with
 * UUID.fromString, which throws on anything else.
 */
public interface BleClient {
    /**
     * 连接BLE设备
     *
     * @param address 设备 address
     */
    void scanAndConnect(final String address);

    /**
     * A single callback receives every connect, failure and disconnect event. Setting it again
     * replaces the old one, and while it is null those events are dropped.
     */
    void setConnectCallback(ConnectCallback callback);

    /**
     * 搜索设备
     *
     * @param callback    扫描结果回调
     * @param timeoutInMs 扫描超时时间
     */
    void startScan(ScanCallback callback, int timeoutInMs, String... deviceNames);

    /**
     * 关闭通知
     *
     * @param address 设备 address
     */
    void disableNotify(String address, String serviceUuid, String characterUuid);

    /**
     * 读取特征值
     *
     * @param address       设备 address
     * @param serviceUuid   serviceUuid
     * @param characterUuid characterUuid
     * @param callback      回调
     */
    void readCharacteristic(String address, String serviceUuid, String characterUuid, ReadCallback callback);

    /**
     * 订阅指定UUID 通道的通知
     */
    void enableNotify(String address, String serviceUuid, String characterUuid, NotifyCallback callback);

    /**
     * 向特征写数据
     *
     * @param address       设备 address
     * @param serviceUuid   serviceUuid
     * @param characterUuid characterUuid
     * @param data          数据
     * @param callback      回调
     */
    void writeCharacteristic(String address, String serviceUuid, String characterUuid, byte[] data, WriteCallback callback);

    /**
     * In BleClientImpl this is true only for the library's status 2; any other status gives false.
     */
    boolean isConnected(String address);

    void connect(String address);

    void disconnect(String address);

    /**
     * 停止搜索
     */
    void stopScan();
}
