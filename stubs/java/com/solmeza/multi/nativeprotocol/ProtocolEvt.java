/*
 * Part of the small replacement for the multi-sport watch's native protocol library (see ProtocolUtils): the
 * system events it reports, by their numbers. Only the event that the sync SDK waits for.
 */
package com.solmeza.multi.nativeprotocol;

public enum ProtocolEvt {
    SYNC_EVT_CONFIG_SYNC_COMPLETE(0x301);

    private final int evt;

    ProtocolEvt(int evt) {
        this.evt = evt;
    }

    public int toIndex() {
        return evt;
    }

    public static ProtocolEvt valueOf(int evt) {
        for (ProtocolEvt value : values()) {
            if (value.evt == evt) {
                return value;
            }
        }
        return null;
    }
}
