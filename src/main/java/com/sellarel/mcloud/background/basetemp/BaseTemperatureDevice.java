/*
 * Worker for the BASE_TEMPERATURE device type. startThreads registers its BLE descriptor with
 * BFactory, and each instance wraps a stream connection and hands framing, decoding, timeouts and
 * reply matching to a BaseTemperatureProtocol. Each decoded packet becomes a delayed Handler
 * message carrying its status and payload text, and parseResponse never returns a command.
 */
package com.sellarel.mcloud.background.basetemp;

import android.os.Handler;
import android.os.Message;

import com.sellarel.mcloud.background.DeviceConnectInfo;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.AbstractClientWorker;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;
import com.sellarel.mcloud.background.abHelper.StreamConnection;

import java.util.HashMap;

/**
 * 工作在Client模式下的基础体温仪。
 */
public class BaseTemperatureDevice extends AbstractClientWorker {

    private BaseTemperatureProtocol protocol;
    private Handler handler;

    /**
     * Built by BFactory for a device found over its link; the link is the worker's connection.
     */
    public BaseTemperatureDevice(Handler handler, StreamConnection connection) {
        super(connection);
        this.handler = handler;
        this.protocol = new BaseTemperatureProtocol();
    }

    @Override
    public void onCommandQueued(HashMap extras) {

    }

    public static void startThreads() {
        DeviceConnectInfo deviceConnectInfo = new DeviceConnectInfo();
        deviceConnectInfo.deviceType = DeviceType.BASE_TEMPERATURE;//指定设备类型
        deviceConnectInfo.typeCode = 8;//指定子类型
        deviceConnectInfo.extraCodes = new int[]{8};
        deviceConnectInfo.linkType = BFactory.ProtocolType.BLE;//指定设备连接的方式
        deviceConnectInfo.autoOpen = true;//指定是否为自动开启线程
        deviceConnectInfo.handlerClass = BaseTemperatureDevice.class;//指定设备处理线程。

        BFactory.registerDevice(deviceConnectInfo);

    }

    @Override
    public byte[] encodeCommand(Command i) {
        return protocol.encodeFrame(i);
    }

    @Override
    public DataPacket[] decodePackets(int i, byte[] v) {
        // The protocol ignores i and decodes only the bytes.
        return protocol.parseMessages(i, v);
    }

    @Override
    public Command parseResponse(DataPacket i) {
        int i2 = i.channelIndex;
        Message msg = handler.obtainMessage();
        msg.what = 200;
        // The shift binds tighter than |, so the bits from 16 up hold the type id and the low bits
        // hold its resolved id.
        msg.arg1 = BFactory.resolveId(BFactory.getId(getDeviceType())) | BFactory.getId(getDeviceType()) << 16;
        msg.arg2 = i.channelIndex;

        HashMap<String, Object> map = new HashMap<>();
        map.put("status", i.status);
        // Payload bytes are turned into text with the platform default charset; detail is null
        // when there is no payload.
        map.put("detail", i.payload == null ? null : new String(i.payload));
        msg.obj = map;

        // Delivered about 100 ms later rather than at once.
        handler.sendMessageDelayed(msg, 100);

        return null;
    }

    @Override
    public int getResponseTimeout(int i) {
        // Returns 30000 ms for command 2 and 3000 for any other code, per BaseTemperatureProtocol.
        return protocol.readValue(i);
    }

    @Override
    public boolean isResponseValid(int i, int in) {
        // True only when the two codes are equal.
        return protocol.writeValue(i, in);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.BASE_TEMPERATURE;
    }
}
