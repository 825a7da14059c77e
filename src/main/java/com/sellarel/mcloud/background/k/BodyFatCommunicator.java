/*
 * Serves a BLE body-fat device kind as a stream worker that startThreads registers with BFactory.
 * Commands are encoded and reply bytes are decoded into packets by BodyFatProtocol's frame codec.
 * Each packet is posted to a Handler as message 200. The reply timeout is one value for every
 * command: the shared CommunicationSettings timeout in seconds, times 1000. A reply pairs with a
 * request only when their codes are equal.
 */
package com.sellarel.mcloud.background.k;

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

public class BodyFatCommunicator extends AbstractClientWorker
{
    private Handler handler;

    /**
     * One protocol per worker; all four codec and pairing overrides forward to it unchanged.
     */
    private BodyFatProtocol delegate;

    /**
     * Built by BFactory for a device found over its link; the link is the worker's connection.
     */
    public BodyFatCommunicator(Handler handler, StreamConnection connection)
    {
        super(connection);
        this.handler = handler;
        this.delegate = new BodyFatProtocol();
    }

    /**
     * Starts no thread despite its name; it fills a descriptor listing extra codes 9 and 14 and
     * registers it with BFactory.
     */
    public static void startThreads()
    {
        DeviceConnectInfo connectInfo = new DeviceConnectInfo();

        connectInfo.deviceType = DeviceType.BODAY_FAT;
        connectInfo.typeCode = 9;
        connectInfo.extraCodes = new int[] {
                9,
                14
        };
        connectInfo.linkType = BFactory.ProtocolType.BLE;
        connectInfo.autoOpen = true;
        connectInfo.handlerClass = BodyFatCommunicator.class;

        BFactory.registerDevice(connectInfo);
    }

    @Override
    public DeviceType getDeviceType()
    {
        return DeviceType.BODAY_FAT;
    }

    @Override
    public void onCommandQueued(HashMap detail)
    {

    }

    @Override
    public byte[] encodeCommand(Command command)
    {
        return delegate.encodeRequest(command);
    }

    @Override
    public DataPacket[] decodePackets(int channel, byte[] data)
    {
        return delegate.decodeResponse(channel, data);
    }

    @Override
    public int getResponseTimeout(int command)
    {
        // Same for every command: the default 30 seconds gives 30000 ms.
        return delegate.convertCommand(command);
    }

    @Override
    public boolean isResponseValid(int sent, int received)
    {
        // True only for equal codes, e.g. sent 9 and received 9.
        return this.delegate.verifyPair(sent, received);
    }

    @Override
    public Command parseResponse(DataPacket packet)
    {
        int ch = packet.channelIndex;

        Message m = handler.obtainMessage();
        m.what = 200;
        // lower 16 bits: id resolved from the type id, upper 16 bits: type id
        m.arg1 = BFactory.resolveId(BFactory.getId(getDeviceType())) | BFactory.getId(getDeviceType()) << 16;
        m.arg2 = packet.channelIndex;

        HashMap data = new HashMap();
        data.put("status", packet.status);
        // Null payload stays null; other bytes are read with the platform default charset.
        data.put("detail", packet.payload == null ? null : new String(packet.payload));
        m.obj = data;

        // Delivered to the handler's thread no sooner than 100 ms later; the method returns null
        // for every packet.
        handler.sendMessageDelayed(m, 100);

        return null;
    }

}
