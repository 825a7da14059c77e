/*
 * Turns each detector result into a system broadcast with a fixed action string. It attaches the
 * raw values and, under keys ending in _decide, an advice value from SleepAdvisor. startSleep
 * creates and starts a new SleepDetector that reports back into this object, then broadcasts the
 * start time. stopSleep stops that detector, and the detector's stop method then calls the
 * callbacks here. startSleep must run before stopSleep, because detector is only assigned there.
 */
package com.lanralix.qsleeplib.detector;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.lanralix.qsleeplib.SleepManager;
import com.lanralix.qsleeplib.callback.SleepCallback;
import com.lanralix.qsleeplib.advice.SleepAdvisor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

public class BroadcastSleepCallback implements SleepCallback {

    private final String checkOpMethodName = "checkOpNoThrow";
    private final String postNotificationOp = "OP_POST_NOTIFICATION";
    private Context context;
    /**
     * Replaced on each startSleep; stopSleep acts on the detector created most recently.
     */
    private SleepDetector detector;//睡眠检测器

    public BroadcastSleepCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onStopSleepTime() {
        Intent intent = new Intent("com.lanralix.action.stopSleepTime");
        intent.putExtra("stopSleepTime", currentTimeMillis());
        context.sendBroadcast(intent);
    }

    @Override
    public void onSleepTimeWarn() {
        context.sendBroadcast(new Intent("com.lanralix.action.sleepTimeWarn"));
    }

    /**
     * Returns wall-clock milliseconds since the epoch, read through a fresh Calendar in the
     * default zone.
     */
    public long currentTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();

    }

    @Override
    public void complete() {
        context.sendBroadcast(new Intent("com.lanralix.action.complete"));
    }

    /**
     * Looks up checkOpNoThrow and the OP_POST_NOTIFICATION constant by reflection, then asks the
     * app-ops service whether this app's uid and package may post notifications. It returns true
     * only for MODE_ALLOWED; any reflection failure is printed and gives false.
     */
    @SuppressLint("NewApi")
    public boolean isNotificationAllowed() {
        AppOpsManager ops = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(checkOpMethodName, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(postNotificationOp);

            // The field is static, so the argument passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            int result = (Integer) checkOpNoThrowMethod.invoke(ops, value, uid, pkg);
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return false;
    }

    public void startSleep() {
        // The detector reports into this object, so the results of its stop arrive through the
        // methods of this class.
        detector = new SleepDetector(context, this);
        detector.start();
        Intent intent = new Intent("com.lanralix.action.startSleepTime");
        intent.putExtra("startSleepTime", currentTimeMillis());
        // Advice is based on the target minutes from SleepManager and the current hour of day, 0
        // to 23.
        intent.putExtra("startSleepTime_decide", SleepAdvisor
                .decideStartSleepTime(SleepManager.getInstance().getTargetSleepMinutes(),
                        Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
        context.sendBroadcast(intent);
    }

    public void stopSleep() {
        // startSleep must have run first; detector is null before that.
        detector.stop();
    }

    @Override
    public void onStartSleepDuration(int durationMs) {
        Intent intent = new Intent("com.lanralix.action.startSleepDuration");
        intent.putExtra("startSleepDuration", durationMs);
        intent.putExtra("startSleepDuration_decide", SleepAdvisor
                .decideStartSleepDuration(durationMs));
        context.sendBroadcast(intent);
    }

    @Override
    public void onSleepDuration(int durationMs) {
        Intent intent = new Intent("com.lanralix.action.sleepDuration");
        intent.putExtra("sleepDuration", durationMs);
        intent.putExtra("sleepDuration_decide", SleepAdvisor
                .decideSleepDuration(SleepManager.getInstance().getTargetSleepMinutes(),
                        durationMs));
        context.sendBroadcast(intent);
    }

    @Override
    public void onDeepSleep(int sleep, int deepSleepScale) {
        Intent intent = new Intent("com.lanralix.action.deepSleep");
        intent.putExtra("deepSleep", sleep);
        intent.putExtra("deepScale", deepSleepScale);
        intent.putExtra("deepSleep_decide", SleepAdvisor
                .decideDeepSleep(deepSleepScale));
        context.sendBroadcast(intent);
    }

    @Override
    public void onWakeDream(int wake, int wakeDreamScale) {
        Intent intent = new Intent("com.lanralix.action.wakeDream");
        intent.putExtra("wakeDream", wake);
        intent.putExtra("wakeScale", wakeDreamScale);
        intent.putExtra("wakeDream_decide", SleepAdvisor
                .decideWakeDream(wakeDreamScale));
        context.sendBroadcast(intent);
    }

    @Override
    public void onLightSleep(int sleep, int lightSleepScale) {
        Intent intent = new Intent("com.lanralix.action.lightSleep");
        intent.putExtra("lightSleep", sleep);
        intent.putExtra("lightScale", lightSleepScale);
        intent.putExtra("lightSleep_decide", SleepAdvisor
                .decideLightSleep(lightSleepScale));
        context.sendBroadcast(intent);
    }

    @Override
    public void onSleepGrade(int score) {
        Intent intent = new Intent("com.lanralix.action.sleepGrade");
        intent.putExtra("sleepGrade", score);
        context.sendBroadcast(intent);
    }

    @Override
    public void onBodyMovement(int bodyMovement) {
        Intent intent = new Intent("com.lanralix.action.bodyMovement");
        intent.putExtra("bodyMovement", bodyMovement);
        intent.putExtra("bodyMovement_decide", SleepAdvisor
                .decideBodyMovement(bodyMovement));
        context.sendBroadcast(intent);
    }
}
