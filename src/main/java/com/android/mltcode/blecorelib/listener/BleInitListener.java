package com.android.mltcode.blecorelib.listener;

/**
 * Hears whether the SDK could start on this phone.
 */
public interface BleInitListener {
    void onInitializeSuccess();

    void onInitializeFailure(String message);
}
