package com.lanralix.qsleeplib.callback;

/**
 * The caller's listener that SleepManager.start() hands to the sleep service. The results themselves reach the
 * app as the com.lanralix.action.* broadcasts of BroadcastSleepCallback.
 */
public interface SleepServiceListener {
}
