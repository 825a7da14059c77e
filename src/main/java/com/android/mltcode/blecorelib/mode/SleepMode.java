package com.android.mltcode.blecorelib.mode;

/**
 * The state of one stretch of a night.
 */
public enum SleepMode {
    AWAKE,
    LIGHT_SLEEP,
    DEEP_SLEEP
}
