/*
 * Holds one sleep segment: a day string, a SleepMode and start and end offsets. getStartTime and
 * getEndTime turn an offset into epoch milliseconds by building "yyyy-MM-dd HH:mm" text from
 * DateUtil.resolveDate and the offset split into hours and minutes.
 */
package com.android.mltcode.blecorelib.bean;

import com.android.mltcode.blecorelib.mode.SleepMode;

import ble.sdk.core.impl.util.DateUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Sleep implements Serializable{

    private String date;
    private SleepMode mode;
    /**
     * Read as minutes: split with /60 and %60, so 1410 gives hour 23 and minute 30.
     */
    private int startTimestamps;
    private int endTimestamps;

    public long getStartTime() {
        long sleepTime = 0;
        // A new SimpleDateFormat is made on each call, so no formatter is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date parse = sdf.parse(String.format("", DateUtil.resolveDate(date, startTimestamps), startTimestamps / 60, startTimestamps %60));
            sleepTime = parse.getTime();
        } catch (ParseException e) {
        }
        // Still 0 if parsing failed, because the ParseException is swallowed, so callers must
        // treat 0 as no time.
        return sleepTime;
    }

    public long getEndTime() {
        long sleepTime = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date parse = sdf.parse(String.format("", DateUtil.resolveDate(date, endTimestamps) , endTimestamps / 60, endTimestamps % 60));
            sleepTime = parse.getTime();
        } catch (ParseException e) {
        }
        return sleepTime;
    }

    @Override
    public String toString() {
        return "Sleep{" +
                "mode=" + mode +
                ", startTimestamps=" + startTimestamps +
                ", endTimestamps=" + endTimestamps +
                '}';
    }

}
