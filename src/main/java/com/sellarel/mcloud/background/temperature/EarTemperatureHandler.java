/*
 * Drives the audio measurement exchange for the current EarTemperatureWorker. Replies are
 * forwarded and schedule the next send, message 1000 pops and sends one queued value, and 1001
 * resends before reporting failure. All state lives on the worker's static instance, so messages
 * that arrive before any worker exists are dropped.
 */
package com.sellarel.mcloud.background.temperature;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import common.util.message.MessageDispatcher;

class EarTemperatureHandler extends Handler
{
    @Override
    public void handleMessage(Message msg)
    {
        if (EarTemperatureWorker.instance == null)
        {
            return;
        }
        EarTemperatureWorker instance = EarTemperatureWorker.instance;
        switch (msg.what)
        {
            case 200:
            case 1012:
                // A reply with both arguments zero returns early, which also skips the superclass
                // call.
                if (msg.arg1 != 0 || msg.arg2 != 0)
                {
                    Log.v("EarTemperatureWorker", "audiow MSG REPLY"
                            + instance.currentValue + "what=" + msg.what
                            + "arg1=" + msg.arg1);
                    // 报告测量结果
                    instance.reportMessage(msg);
                    // 500ms时间内抑制发送
                    if (System.currentTimeMillis()
                            - instance.lastReplyTime > (500))
                    {
                        Log.v("EarTemperatureWorker", "audiow MSG send");
                        instance.lastReplyTime = System.currentTimeMillis();
                        // Keeps sends at least 2000 ms apart. A reply 1500 ms after the last send
                        // schedules message 1000 in 500 ms, and a reply 2500 ms after schedules it
                        // at once.
                        long delay = 2000 - (instance.lastReplyTime
                                - instance.lastSendTime);
                        if (delay <= 0)
                        {
                            delay = 0;
                        }
                        EarTemperatureWorker.handler.sendEmptyMessageDelayed(1000, delay);
                    }
                }
                else
                {
                    return;
                }
                break;
            case 1000:
                // 发送延时
                Log.v("EarTemperatureWorker", "audiow send CMD_SEND come");
                // The value stays zero when the queue is empty, and only positive values are sent,
                // so an empty queue makes this message do nothing.
                int value = 0;
                synchronized (instance.pendingQueue)
                {
                    if (!instance.pendingQueue.isEmpty())
                    {
                        // The remove happens under the queue's lock because postCommandLogged adds
                        // to the same queue under that lock.
                        value = (Integer) instance.pendingQueue.remove();
                    }
                }
                if (value > 0)
                {
                    // 重设重试次数
                    instance.retryCount = 0;
                    // 发送
                    instance.currentValue = value;
                    instance.sendValue(value);
                }
                break;
            case 1001:
                instance.retryCount++;
                Log.v("EarTemperatureWorker",
                        "audiow send CMD_TIME_OUT" + instance.retryCount);
                // retryCount is reset on each fresh send, so the first and second timeouts resend
                // currentValue. The third timeout reports 1014 when connected is true and 1013
                // otherwise.
                if (instance.retryCount <= 2)
                {
                    // 立即重发
                    Log.v("EarTemperatureWorker", "audiow send CMD_TIME_OUT resend");
                    instance.sendValue(instance.currentValue);
                }
                else
                {
                    // 报告超时
                    Log.v("EarTemperatureWorker", "audiow send CMD_TIME_OUT failed");
                    int code = instance.connected ? 1014 : 1013;
                    MessageDispatcher.dispatch(
                            "EarTemperatureWorker",
                            instance.callback,
                            code,
                            0,
                            0,
                            null);
                }
                break;
            case 1013:
                Log.v("EarTemperatureWorker", "audiow MSG msg_socket_connect_failed");
                // Forwarded via reportMessage; the connected flag keeps its previous value.
                boolean wasConnected = instance.connected;
                instance.reportMessage(msg);
                instance.connected = wasConnected;
                break;
        }
        super.handleMessage(msg);
    }
}
