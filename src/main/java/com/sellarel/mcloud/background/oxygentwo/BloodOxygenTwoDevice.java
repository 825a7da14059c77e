/*
 * Worker for the BLOOD_OXYGEN_TWO device type, reached over BLE. After register hands its
 * description to BFactory, BFactory builds this class for a matching link. The worker forwards
 * encoding, decoding, read length and validity checks to a BloodOxygenTwoProtocol. It reports
 * every decoded DataPacket to listeners as a delayed Handler message and never returns a follow-up
 * Command.
 */
package com.sellarel.mcloud.background.oxygentwo;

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

public class BloodOxygenTwoDevice extends AbstractClientWorker {
    private Handler handler;
    private BloodOxygenTwoProtocol protocol;

    /**
     * Built by BFactory for a device found over its link; the link is the worker's connection.
     */
    public BloodOxygenTwoDevice(Handler handler, StreamConnection connection) {
        super(connection);
        this.handler = handler;
        this.protocol = new BloodOxygenTwoProtocol();
    }

    /**
     * Registers type code 21, with 21 as its only extra code, over BLE with autoOpen set, and
     * names this class as the one BFactory builds.
     */
    public static void register() {
        DeviceConnectInfo info = new DeviceConnectInfo();
        info.deviceType = DeviceType.BLOOD_OXYGEN_TWO;
        info.typeCode = 21;
        info.extraCodes = new int[]{21};
        info.linkType = BFactory.ProtocolType.BLE;
        info.autoOpen = true;
        info.handlerClass = BloodOxygenTwoDevice.class;
        BFactory.registerDevice(info);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.BLOOD_OXYGEN_TWO;
    }

    @Override
    public void onCommandQueued(HashMap waitResponse) {

    }

    @Override
    public byte[] encodeCommand(Command command) {
        // Frames the command through the protocol's decodeFrame.
        return protocol.decodeFrame(command);
    }

    @Override
    public DataPacket[] decodePackets(int stage, byte[] content) {
        return protocol.parseResults(stage, content);
    }

    @Override
    public int getResponseTimeout(int stage) {
        // Returns the protocol's readLength for the given stage.
        return protocol.readLength(stage);
    }

    @Override
    public Command parseResponse(DataPacket packet) {
        int channel = packet.channelIndex;
        switch (channel) {
            case 1:
                break;

            case 2:
                if (packet.status == 0) {

                } else {

                }
                break;
        }

        //通过Handler通知上层监听者
        Message msg = handler.obtainMessage();
        msg.what = 200;
        // Packs resolveId's result in the low bits and getId's value shifted 16 left. For example,
        // 5 and 3 give 5 | 196608 = 196613, and each value can be recovered only if it fits in 16
        // bits.
        msg.arg1 = BFactory.resolveId(BFactory.getId(getDeviceType())) | BFactory.getId(getDeviceType()) << 16;
        msg.arg2 = packet.channelIndex;
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("status", packet.status);
        // Payload bytes become text in the platform default charset, and a null payload leaves
        // detail null.
        String detail = packet.payload == null ? null : new String(packet.payload);
        data.put("detail", detail);
        msg.obj = data;
        // Handled 100 ms later on the handler's thread with what 200, the channel in arg2 and the
        // status and detail map.
        handler.sendMessageDelayed(msg, 100);

        // No reply Command results from any packet.
        return null;
    }

    @Override
    public boolean isResponseValid(int stage, int read) {
        return protocol.checkRange(stage, read);
    }
}
