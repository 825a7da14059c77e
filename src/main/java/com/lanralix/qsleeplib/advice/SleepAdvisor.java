package com.lanralix.qsleeplib.advice;

/**
 * 睡眠建议：把检测结果与参考范围比较，-1 低于（早于）参考，0 在参考范围内，1 高于（晚于）参考。
 * Durations come as SleepDetector gives them: the total in seconds, the onset in score windows of 50 s.
 */
public class SleepAdvisor {
    private static final int NAP_MINUTES = 180;// 短于此目标视为午睡

    private static int range(int value, int low, int high) {
        return value < low ? -1 : value > high ? 1 : 0;
    }

    /** Night sleep is best begun between 21:00 and 23:59, a nap between 12:00 and 14:59; hours after midnight are late. */
    public static int decideStartSleepTime(int targetMinutes, int hour) {
        if (targetMinutes < NAP_MINUTES) {
            return range(hour, 12, 14);
        }
        return hour < 6 ? 1 : range(hour, 21, 23);
    }

    /** Falling asleep takes 5 to 30 minutes. */
    public static int decideStartSleepDuration(int windows) {
        return range(windows * 50, 5 * 60, 30 * 60);
    }

    /** The night reaches its target. */
    public static int decideSleepDuration(int targetMinutes, int seconds) {
        return seconds < targetMinutes * 60 ? -1 : 0;
    }

    public static int decideDeepSleep(int percent) {
        return range(percent, 15, 45);
    }

    public static int decideWakeDream(int percent) {
        return range(percent, 0, 25);
    }

    public static int decideLightSleep(int percent) {
        return range(percent, 30, 60);
    }

    /** Up to 20 movements a night. */
    public static int decideBodyMovement(int movements) {
        return range(movements, 0, 20);
    }
}
