package com.android.mltcode.blecorelib.manager;

import com.android.mltcode.blecorelib.mode.CallbackMode;

/**
 * What the data listener gets: the band's bytes (DATA), or an error's text (ERROR).
 */
public class CallbackData {
    private final CallbackMode mode;
    private final Object data;

    public CallbackData(CallbackMode mode, Object data) {
        this.mode = mode;
        this.data = data;
    }

    public CallbackMode getMode() {
        return mode;
    }

    public Object getData() {
        return data;
    }
}
