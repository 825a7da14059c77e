/*
 * Holds one shared set of sleep-detection settings and binds the app to SleepService. start stores
 * the application context and the listener, then binds with BIND_AUTO_CREATE. When the bind
 * completes, SleepServiceConnection fills in the service field and hands the stored listener to
 * the service. stopTracking and setWakeTarget forward to that service, so they need the connection
 * to have completed first. The detector and the broadcast callback read the flags, target minutes
 * and warn threshold through getInstance each time they run, so a changed setting applies from the
 * next read.
 */
package com.lanralix.qsleeplib;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.lanralix.qsleeplib.callback.SleepServiceListener;
import com.lanralix.qsleeplib.service.SleepService;

/**
 * 提供应用入口<br>
 * 绑定睡眠服务，并保存检测所用的配置
 */
public class SleepManager {
    /**
     * Set by start before binding and read by SleepServiceConnection, which passes it on to the
     * service.
     */
    SleepServiceListener listener;
    /**
     * Null until onServiceConnected assigns it; this class never sets it itself.
     */
    SleepService service;
    private final String tag = SleepManager.class.getSimpleName();
    private boolean sleepEnabled = true;
    private Context context;
    private boolean proximityEnabled = true;// 接近传感器
    private boolean accelerometerEnabled = false;// 加速计传感器
    private boolean debugEnabled = false;// debug
    private boolean smartWakeEnabled = false;
    private int targetSleepMinutes = 30;// 定时睡眠时间
    private int sleepTimeWarnThreshold = 30 * 60;// 睡眠时长低于此值时触发警告
    /**
     * One connection object is kept, so unbind passes the same instance that start bound with.
     */
    private ServiceConnection serviceConnection = new SleepServiceConnection(this);

    public boolean getSleepEnabled() {
        return sleepEnabled;
    }

    public boolean getAccelerometerEnabled() {
        return accelerometerEnabled;
    }

    public boolean getProximityEnabled() {
        return proximityEnabled;
    }

    public boolean getSmartWakeEnabled() {
        return smartWakeEnabled;
    }

    public int getTargetSleepMinutes() {
        return targetSleepMinutes;
    }

    public void stopTracking() {
        service.stopTracking();
    }

    public void unbind() {
        context.unbindService(serviceConnection);
    }

    private SleepManager() {
    }

    public void setProximityEnabled(boolean proximityEnabled) {
        this.proximityEnabled = proximityEnabled;
    }

    public void setAccelerometerEnabled(boolean accelerometerEnabled) {
        this.accelerometerEnabled = accelerometerEnabled;
    }

    private static class InstanceHolder {
        /**
         * Built when InstanceHolder is first used, which class loading makes happen once, on the
         * first getInstance call.
         */
        private static SleepManager instance = new SleepManager();
    }

    /**
     * 获取单例
     *
     * @return SleepManager
     */
    public static SleepManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * @return the sleepTimeWarnThreshold
     */
    public int getSleepTimeWarnThreshold() {
        return sleepTimeWarnThreshold;
    }

    public void start(Context context, SleepServiceListener listener) {
        // Keeps the application context rather than the caller's, so the binding and the later
        // unbind are not tied to an activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.context.bindService(new Intent(this.context, SleepService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void setWakeTarget(Class<?> clazz) {
        service.setWakeTarget(clazz);
    }

    /**
     * @param sleepEnabled the sleepEnabled to set
     */
    public void setSleepEnabled(boolean sleepEnabled) {
        this.sleepEnabled = sleepEnabled;
    }

    /**
     * @param sleepTimeWarnThreshold the sleepTimeWarnThreshold to set
     */
    public void setSleepTimeWarnThreshold(int sleepTimeWarnThreshold) {
        this.sleepTimeWarnThreshold = sleepTimeWarnThreshold;
    }
}
