/*
 * Worker for the OXYGEN_RING device type. startThreads registers a BLE descriptor with type code
 * 200, and each instance hands framing and reply matching to an OxygenRingProtocol. With that
 * protocol, every encoded command is null, every timeout is 0, every reply counts as valid, and
 * decoding yields no packets.
 */
package com.sellarel.mcloud.background.oxygenring;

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

public class OxygenRingDevice extends AbstractClientWorker {

    private OxygenRingProtocol protocol;
    private Handler handler;

    /**
     * Built by BFactory for a device found over its link; the link is the worker's connection.
     */
    public OxygenRingDevice(Handler handler, StreamConnection connection) {
        super(connection);
        this.handler = handler;
        this.protocol = new OxygenRingProtocol();
    }

    @Override
    public void onCommandQueued(HashMap extras) {

    }

    public static void startThreads() {
        DeviceConnectInfo deviceConnectInfo = new DeviceConnectInfo();
        deviceConnectInfo.deviceType = DeviceType.OXYGEN_RING;//指定设备类型
        deviceConnectInfo.typeCode = 200;//指定子类型
        deviceConnectInfo.extraCodes = new int[]{200};
        deviceConnectInfo.linkType = BFactory.ProtocolType.BLE;//指定设备连接的方式
        deviceConnectInfo.autoOpen = true;//指定是否为自动开启线程
        deviceConnectInfo.handlerClass = OxygenRingDevice.class;//指定设备处理线程。

        BFactory.registerDevice(deviceConnectInfo);

    }

    @Override
    public byte[] encodeCommand(Command i) {
        return protocol.encodeFrame(i);
    }

    @Override
    public DataPacket[] decodePackets(int i, byte[] v) {
        // Returns an empty array for any input.
        return protocol.parseMessages(i, v);
    }

    @Override
    public Command parseResponse(DataPacket i) {
        int i2 = i.channelIndex;
        Message msg = handler.obtainMessage();
        msg.what = 200;
        // The type id goes in bits 16 and up, ORed with its resolved id in the low bits.
        msg.arg1 = BFactory.resolveId(BFactory.getId(getDeviceType())) | BFactory.getId(getDeviceType()) << 16;
        msg.arg2 = i.channelIndex;

        HashMap<String, Object> map = new HashMap<>();
        map.put("status", i.status);
        // A null payload gives a null detail; otherwise the bytes become text in the default
        // charset.
        map.put("detail", i.payload == null ? null : new String(i.payload));
        msg.obj = map;

        // Message 200, with arg2 holding the packet's channel, is delivered after 100 ms.
        handler.sendMessageDelayed(msg, 100);

        return null;
    }

    @Override
    public int getResponseTimeout(int i) {
        // Always 0 with the current protocol.
        return protocol.readValue(i);
    }

    @Override
    public boolean isResponseValid(int i, int in) {
        // Always true with the current protocol, whatever the two codes.
        return protocol.writeValue(i, in);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.OXYGEN_RING;
    }
}
