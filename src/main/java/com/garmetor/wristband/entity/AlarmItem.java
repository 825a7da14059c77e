/*
 * Plain mutable holder of one alarm, filled through its setters and read back field by field. It
 * checks nothing, so ranges such as the 0-based month, hour and minute are the caller's to keep.
 */
package com.garmetor.wristband.entity;

/** An alarm as the band lists it: its id, date and time (month 0-based), weekday repeat mask and switch. */
public class AlarmItem {
    private int id;
    /**
     * Weekday repeat mask, stored exactly as given.
     */
    private int repeat;
    private boolean enabled;
    private int year;
    /**
     * 0-based, so January is 0 and December is 11.
     */
    private int month;
    private int day;
    private int hour;
    private int minute;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
