/*
 * Runs temperature measurement over an audio link. postCommandLogged queues values and schedules
 * message 1000 on the shared static handler, which sends them through the AudioCommunicator.
 * Replies go back to the callback through reportMessage. Sends are spaced at least 2000 ms apart
 * using lastSendTime, and the handler reaches this worker's package-private fields through the
 * static instance.
 */
package com.sellarel.mcloud.background.temperature;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.audio.communicate.AudioCommunicator;
import com.sellarel.mcloud.background.DeviceConnectInfo;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.WorkerControl;

import common.util.message.MessageDispatcher;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class EarTemperatureWorker implements WorkerControl
{
    
    Handler callback;
    
    /**
     * Set on each send; both the handler and postCommandLogged measure the 2000 ms spacing from
     * it.
     */
    long lastSendTime;
    
    long lastReplyTime;
    
    /**
     * Holds queued Integer values, and every access synchronizes on the queue itself.
     */
    Queue pendingQueue;
    
    /**
     * Kept so that a timeout can resend the same value.
     */
    int currentValue;
    
    int retryCount;
    
    boolean connected;
    
    private AudioCommunicator audioChannel;
    
    /**
     * Created when the class initializes, so it is bound to the looper of the thread that first
     * uses this class.
     */
    static Handler handler = new EarTemperatureHandler();
    
    /**
     * The most recently constructed worker; the handler acts only on this one.
     */
    static EarTemperatureWorker instance;

    /**
     * Built by BFactory for the audio link: messages go to callback, and the modem's answers to the
     * shared handler, which acts on this worker from now on.
     */
    public EarTemperatureWorker(Context context, Handler callback)
    {
        this.callback = callback;
        pendingQueue = new LinkedList();
        audioChannel = new AudioCommunicator(context, handler);
        instance = this;
    }
    
    /**
     * 通过音频通道发送命令
     * 
     * @param value
     *            command value
     */
    public final void sendValue(int value)
    {
        Log.v("EarTemperatureWorker", "audiow send + = " + value);
        lastSendTime = System.currentTimeMillis();
        audioChannel.send(value);
    }
    
    public static void register()
    {
        DeviceConnectInfo info = new DeviceConnectInfo();
        info.deviceType = DeviceType.TEMPERATURE;
        info.typeCode = 3;
        info.extraCodes = new int[] { 3 };
        info.linkType = BFactory.ProtocolType.AUDIO;
        info.autoOpen = true;
        info.handlerClass = EarTemperatureWorker.class;
        BFactory.registerDevice(info);
    }
    
    /**
     * 初始化, 加入首个命令
     */
    @Override
    public int init(String channel, int cmd)
    {
        Log.v("EarTemperatureWorker", "audiow init + ");
        postCommandLogged(1, null);
        Log.v("EarTemperatureWorker", "audiow init - ");
        return 0;
    }
    
    @Override
    public int postCommand(int cmd, HashMap extra)
    {
        // nop
        return 0;
    }
    
    @Override
    public int cancelRelay(int msgId)
    {
        // nop
        return 0;
    }
    
    @Override
    public int postCommandLogged(int value, HashMap extra)
    {        
        //添加新的测量请求
        synchronized (pendingQueue)
        {
            pendingQueue.add(value);
        }
        // Waits out the rest of the 2000 ms since the last send, so a send 800 ms ago gives 1200
        // ms and no send yet gives 0. Each call schedules one message 1000, which pops one value.
        long delay = 2000 - (System.currentTimeMillis() - lastSendTime);
        if (delay <= 0)
        {
            delay = 0;
        }
        // 延时处理
        handler.sendEmptyMessageDelayed(1000, delay);
        return 0;
    }
    
    @Override
    public int uninit()
    {
        Log.v("EarTemperatureWorker", "audiow uninit +");
        // 停止处理及报告超时
        handler.removeMessages(1000);
        handler.removeMessages(1001);

        audioChannel.close();
        return 0;
    }
    
    void reportMessage(Message msg)
    {
        connected = true;
        MessageDispatcher.dispatch(
                "EarTemperatureWorker",
                callback,
                msg.what,
                msg.arg1,
                msg.arg2,
                msg.obj);
        // A reply cancels any pending 1001 timeout, which also ends the resend cycle.
        handler.removeMessages(1001);
    }
}
