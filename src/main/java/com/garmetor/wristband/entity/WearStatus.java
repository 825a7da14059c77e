package com.garmetor.wristband.entity;

/** Whether the band is worn, as it reports: its first byte, 1 when worn. */
public class WearStatus {
    private final boolean worn;

    private WearStatus(boolean worn) {
        this.worn = worn;
    }

    /** Null for an empty report. */
    public static WearStatus parse(byte[] data) {
        return data == null || data.length == 0 ? null : new WearStatus(data[0] == 1);
    }

    public boolean isWorn() {
        return worn;
    }
}
