package com.android.mltcode.blecorelib.mode;

/**
 * What a CallbackData carries: the band's data, or an error.
 */
public enum CallbackMode {
    DATA,
    ERROR
}
