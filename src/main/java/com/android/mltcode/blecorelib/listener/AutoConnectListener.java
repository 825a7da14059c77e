package com.android.mltcode.blecorelib.listener;

/**
 * Hears the automatic reconnection after a lost link: whether an attempt is made, and how many have been.
 */
public interface AutoConnectListener {
    void onAutoConnectStateChange(boolean reconnecting, int attempts);
}
