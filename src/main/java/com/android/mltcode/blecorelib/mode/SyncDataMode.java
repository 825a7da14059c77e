package com.android.mltcode.blecorelib.mode;

/**
 * The kinds of record that the band syncs; a sync asks for one kind (its ordinal) or for all (255).
 */
public enum SyncDataMode {
    STEP,
    SLEEP,
    HEART_RATE,
    ALL
}
