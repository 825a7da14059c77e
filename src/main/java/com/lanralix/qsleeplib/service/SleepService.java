/*
 * Bound service that owns one BroadcastSleepCallback. onCreate builds it and starts detection if
 * SleepManager has sleep enabled, and stopTracking() ends detection through stopSleep. Clients
 * reach the instance through the SleepBinder that onBind returns.
 */
package com.lanralix.qsleeplib.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lanralix.qsleeplib.SleepManager;
import com.lanralix.qsleeplib.callback.SleepServiceListener;
import com.lanralix.qsleeplib.detector.BroadcastSleepCallback;

/**
 * 睡眠服务：绑定后开始检测（SleepManager 允许时），stopTracking() 结束检测并广播结果
 */
public class SleepService extends Service {
    /**
     * One binder is shared by all clients; getService returns this same service instance.
     */
    private final SleepBinder binder = new SleepBinder();
    private BroadcastSleepCallback sleepCallback;
    private SleepServiceListener listener;
    private Class<?> wakeTarget;// 唤醒时打开的界面

    public class SleepBinder extends Binder {
        public SleepService getService() {
            return SleepService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sleepCallback = new BroadcastSleepCallback(this);
        if (SleepManager.getInstance().getSleepEnabled()) {
            sleepCallback.startSleep();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setListener(SleepServiceListener listener) {
        this.listener = listener;
    }

    public void stopTracking() {
        sleepCallback.stopSleep();
    }

    public void setWakeTarget(Class<?> clazz) {
        wakeTarget = clazz;
    }
}
