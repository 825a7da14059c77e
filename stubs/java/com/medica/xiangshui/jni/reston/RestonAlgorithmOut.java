/*
 * Stand-in for the output of the sleep devices' maker's native sleep-analysis library (see AlgorithmUtils, which
 * fills it).
 */
package com.medica.xiangshui.jni.reston;

/**
 * The heart-breath device's night analysis: the algorithm's version, times in minutes, rates a minute, counts,
 * the points the score lost (decrease scales), the sleep curve and the sleep flags, one a record.
 */
public class RestonAlgorithmOut {
    public int major;
    public int minor;
    public int minor_2;
    public int MdFallasleepTime;
    public int MdWakeUpTime;
    public int mdSleepAllTime;
    public int MdDeepAllTime;
    public int MdLightAllTime;
    public int MdRemAllTime;
    public int MdWakeAllTime;
    public int MdWakeAllTimes;
    public int MdDeepSleepPerc;
    public int MdLightSleepPerc;
    public int MdRemSleepPerc;
    public int MdWakeSleepPerc;
    public int MdAverHeartRate;
    public int MdHeartRateMax;
    public int MdHeartRateMin;
    public int MdHeartRateLowAllTime;
    public int MdHeartRateHigthAllTime;
    public int MdAverBreathRate;
    public int MdBreathRateMax;
    public int MdBreathRateMin;
    public int MdBreathRateLowAllTime;
    public int MdBreathRateHigthAllTime;
    public int MdBreathStopCnt;
    public int MdBreathStopAllTime;
    public int MdHeartStopCnt;
    public int MdHeartStopAllTime;
    public int MdBodyMoveCnt;
    public int MdTurnOverCnt;
    public int MdLeaveBedCnt;
    public int MdLeaveBedAllTime;
    public int sleepScore;
    public int md_is_sleep_time_long;
    public int md_sleep_time_decrease_scale;
    public int md_fall_asleep_time_decrease_scale;
    public int md_wake_cnt_decrease_scale;
    public int md_leave_bed_decrease_scale;
    public int md_body_move_decrease_scale;
    public int md_start_time_decrease_scale;
    public int md_perc_deep_decrease_scale;
    public int md_perc_effective_sleep_decrease_scale;
    public int md_breath_stop_decrease_scale;
    public int md_heart_stop_decrease_scale;
    public int md_heart_high_decrease_scale;
    public int md_heart_low_decrease_scale;
    public int md_breath_high_decrease_scale;
    public int md_breath_low_decrease_scale;
    public float[] SleepCycle_plot;
    public int[] SleepFlag_array;
}
