package com.solmeza.multi.util;

/**
 * The protocol's events (system events, the GPS data's sync); a listener overrides those it waits for.
 */
public class ProtocolBaseCallBack {

    public void onSysEvt(int msg, int evt, int syncId, int value) {
    }

    public void syncGpsFinish() {
    }

    public void onSyncGpsProgress(int nPercent) {
    }
}
