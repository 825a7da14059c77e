package com.renvolix.android.ble.sdk;

/**
 * The wearer's settings kept on a Mio device.
 */
public class MioUserSetting {

    /** A date and time as the device keeps it, field by field. */
    public static class TimeData {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int second;
    }
}
