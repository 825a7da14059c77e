/*
 * Lists the results the detector reports at the end of a session; the broadcast implementation
 * turns each one into an Intent.
 */
package com.lanralix.qsleeplib.callback;

public interface SleepCallback {
    /**
     * 睡眠结束时间
     */
    void onStopSleepTime();

    /**
     * 入睡时长
     *
     * @param duration
     */
    void onStartSleepDuration(int duration);

    /**
     * 睡眠总时长
     *
     * @param duration
     */
    void onSleepDuration(int duration);

    void onDeepSleep(int sleep, int deepSleepScale);

    void onWakeDream(int wake, int wakeDreamScale);

    void onLightSleep(int sleep, int lightSleepScale);

    void onSleepGrade(int score);

    void onBodyMovement(int bodyMovement);

    /**
     * 睡眠时长小于警告阈值
     */
    void onSleepTimeWarn();

    /**
     * Sent after the other results; a session that ends with onSleepTimeWarn never reaches it.
     */
    void complete();
}
