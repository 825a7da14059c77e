package com.android.mltcode.blecorelib.listener;

import com.android.mltcode.blecorelib.manager.CallbackData;

/**
 * Hears what the band sends, and errors of the link.
 */
public interface BleDataListener {
    void onDataCallback(CallbackData data);
}
