/*
 * Registers the urine analyser with BFactory as a BLE device and acts as its client worker.
 * Encoding, decoding, timeout and validity calls go straight to a ProxyDevice. parseResponse posts
 * a packet's status and payload to the Android Handler and returns no follow-up command.
 */
package com.sellarel.mcloud.background.urineanalysis;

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
 * 尿液分析仪（BLE）客户端
 */
public class UrineAnalysisDevice extends AbstractClientWorker {

    private ProxyDevice delegate;

    /**
     * Receives the result messages; parseResponse calls it directly, so it must not be null.
     */
    private Handler handler;

    /**
     * Built by BFactory for a device found over its link; the link is the worker's connection.
     */
    public UrineAnalysisDevice(Handler handler, StreamConnection connection) {
        super(connection);
        this.handler = handler;
        this.delegate = new ProxyDevice();
    }

    /**
     * Describes the device for BFactory: type code and extra code 7, BLE link, opened
     * automatically, this class as handler.
     */
    public static void startThreads() {

        DeviceConnectInfo connectinfo = new DeviceConnectInfo();
        connectinfo.deviceType = DeviceType.URINE_ANALYSIS;
        connectinfo.typeCode = 7;
        connectinfo.extraCodes = new int[]{7};
        connectinfo.linkType = BFactory.ProtocolType.BLE;
        connectinfo.autoOpen = true;
        connectinfo.handlerClass = UrineAnalysisDevice.class;

        BFactory.registerDevice(connectinfo);
    }

    @Override
    public void onCommandQueued(HashMap param) {
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.URINE_ANALYSIS;
    }

    @Override
    public byte[] encodeCommand(Command command) {
        return delegate.encodeFrame(command);
    }

    @Override
    public DataPacket[] decodePackets(int clientWorker, byte[] input) {
        return delegate.decodeFrames(clientWorker, input);
    }

    @Override
    public int getResponseTimeout(int operation) {
        return delegate.selectCommand(operation);
    }

    @Override
    public Command parseResponse(DataPacket input) {

        int cmd = input.channelIndex;
        Command xcmd = null;

        Message msg = handler.obtainMessage();
        msg.what = 200;
        // High 16 bits hold BFactory's id for the device type, low bits the resolved id; the
        // halves only stay apart while the resolved id fits in 16 bits.
        msg.arg1 = BFactory.getId(getDeviceType()) << 16
                | BFactory.resolveId(BFactory.getId(getDeviceType()));
        msg.arg2 = input.channelIndex;
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", input.status);
        map.put("detail", input.payload);
        msg.obj = map;
        // Delivered about 100 ms later on the handler's thread, under keys "status" and "detail".
        handler.sendMessageDelayed(msg, 100);

        // Always null, so no command is queued in response.
        return xcmd;
    }

    @Override
    public boolean isResponseValid(int clientWorker, int operation) {
        return delegate.setCommandState(clientWorker, operation);
    }
}
