/*
 * Sums up one day of sleep: light, deep and awake minutes, a total, start and end offsets and the
 * list of Sleep segments. The duration getters return hour-and-minute text, and the start and end
 * getters turn offsets into epoch milliseconds the same way Sleep does.
 */
package com.android.mltcode.blecorelib.bean;

import ble.sdk.core.impl.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SleepBean{

    private String date;
    /**
     * Minutes; the duration getters split it by 60, so 95 yields 1 and 35.
     */
    private int lightSleepTime;
    private int deepSleepTime;
    private int wakeupTime;
    private int sleepTimeSum;
    private int startTimestamp;
    private int endTimestamp;
    /**
     * Starts as an empty list rather than null, so getSleepList never returns null.
     */
    private List<Sleep> sleepList = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public String getLightSleepTime() {
        return String.format("", lightSleepTime /60, lightSleepTime % 60 ) ;
    }

    public String getDeepSleepTime() {
        return String.format("", deepSleepTime /60, deepSleepTime % 60 ) ;
    }

    public String getWakeupTime() {
        return  String.format("", wakeupTime /60, wakeupTime % 60 ) ;
    }

    public long getStartTime() {
        long sleepTime = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date parse = sdf.parse(String.format("",DateUtil.resolveDate(date,startTimestamp),startTimestamp/60,startTimestamp%60));
            sleepTime = parse.getTime();
        } catch (ParseException e) {
        }
        // Stays 0 when the built text fails to parse.
        return sleepTime;
    }
    public long getEndTime() {
        long sleepTime = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date parse = sdf.parse(String.format("", DateUtil.resolveDate(date, endTimestamp), endTimestamp / 60, endTimestamp % 60));
            sleepTime = parse.getTime();
        } catch (ParseException e) {
        }
        return sleepTime;
    }

    public List<Sleep> getSleepList() {
        // Returns the live list, not a copy, so changes made by callers show up in this bean and
        // in its toString.
        return sleepList;
    }

    @Override
    public String toString() {
        return "SleepBean{" +
                "date='" + date + '\'' +
                ", lightSleepTime=" + lightSleepTime +
                ", deepSleepTime=" + deepSleepTime +
                ", wakeupTime=" + wakeupTime +
                ", sleepTimeSum=" + sleepTimeSum +
                ", sTime=" + startTimestamp +
                ", eTime=" + endTimestamp +
                ", sleepList=" + sleepList +
                '}';
    }
}
