/*
 * Holds the summary header of one recorded sport session: its start and stop times, totals such as
 * steps, distance and calories, pause figures, a crc value, a pace and an average rate. Objects
 * are normally filled by the long constructor, and only oxSportTimes and averageRate have setters.
 * compareTo sorts sessions newest first by start time. toString includes the pace rendered by
 * formatPace as minutes and seconds.
 */
package app.measure;

import androidx.annotation.NonNull;

public class SportModelOriginHeadData implements Comparable {
    /**
     * Set only by the long constructor. compareTo ignores it and uses startTime instead.
     */
    String date;
    private TimeData startTime, stopTime;
    private int sportTime, stepCount, sportCount;
    private double distance, kcals;
    private int recordCount, pauseCount, pauseTime, crc;
    private int pace;
    private int oxSportTimes, averageRate;

    public int getCrc() {
        return crc;
    }

    public SportModelOriginHeadData() {
    }

    public void setOxSportTimes(int oxSportTimes) {
        this.oxSportTimes = oxSportTimes;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        SportModelOriginHeadData sm = (SportModelOriginHeadData) o;
        return -startTime.toDateTime().compareTo(sm.getStartTime().toDateTime());
    }

    public TimeData getStopTime() {
        return stopTime;
    }

    @Override
    public String toString() {
        return "SportModelOriginHeadData{" +
                " crc=" + crc +
                ",date='" + date + '\'' +
                ", startTime=" + startTime +
                ", stopTime=" + stopTime +
                ", sportTime=" + sportTime + "(秒)" +
                ", stepCount=" + stepCount +
                ", distance=" + distance + "(km)" +
                ", kcals=" + kcals + "(kcal)" +
                ", sportCount=" + sportCount +
                ", recordCount=" + recordCount +
                ", pauseCount=" + pauseCount + "or pauseCount=" + formatPace() +
                ", pauseTime=" + pauseTime +
                ", peisu=" + pace +
                ", oxsporttimes=" + oxSportTimes +
                ", averRate=" + averageRate +
                '}';
    }

    /**
     * The argument order differs from field order: stepCount comes before sportTime, the pace
     * arrives as peisu, and the average rate arrives as averRate.
     */
    public SportModelOriginHeadData(String date, TimeData startTime, TimeData stopTime, int stepCount, int sportTime, int sportCount, double distance, double kcals, int recordCount, int pauseCount, int pauseTime, int crc, int peisu, int oxSportTimes, int averRate) {
        this.date = date;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.sportTime = sportTime;
        this.stepCount = stepCount;
        this.sportCount = sportCount;
        this.distance = distance;
        this.kcals = kcals;
        this.recordCount = recordCount;
        this.pauseCount = pauseCount;
        this.pauseTime = pauseTime;
        this.crc = crc;
        this.pace = peisu;
        this.oxSportTimes = oxSportTimes;
        this.averageRate = averRate;
    }

    public void setAverageRate(int averageRate) {
        this.averageRate = averageRate;
    }

    /**
     * Splits pace by 60 into quotient and remainder and pads each to two digits: 330 gives
     * "05'30''" and 59 gives "00'59''". A negative pace gives negative parts, so -75 gives
     * "-1'-15''".
     */
    public String formatPace() {
        String s = "";
        int min = pace / 60;
        int sec = pace % 60;
        s += TimeData.padTwoDigits(min) + "'" + TimeData.padTwoDigits(sec) + "''";
        return s;
    }
}
