/*
 * Holds one sleep record and files it under a calendar date derived from when sleep began. The
 * full constructor computes the date from sleepDown through formatSleepDate, which counts any
 * sleep starting before 08:00 as belonging to the previous day. compareTo orders records by start
 * time string, so a list of them can be sorted chronologically. The no-argument constructor leaves
 * every reference null, so compareTo, which reads sleepDown, cannot be used on such an object.
 */
package app.measure;

import sdk.records.DateUtil;

public class SleepData implements Comparable<Object> {
    String date;
    int caliFlag, sleepQuality, wakeCount, deepSleepTime, lowSleepTime, allSleepTime;
    String sleepLine;
    TimeData sleepDown, sleepUp;

    public SleepData(){

    }

    /**
     * sleepDown must be non-null, because the date is derived from it before any field is
     * assigned.
     */
    public SleepData(int caliFlag, int sleepQuality, int wakeCount, int deepSleepTime, int lowSleepTime, int allSleepTime, String sleepLine, TimeData sleepDown, TimeData sleepUp) {
        date = formatSleepDate(sleepDown);
        this.caliFlag = caliFlag;
        this.sleepQuality = sleepQuality;
        this.wakeCount = wakeCount;
        this.deepSleepTime = deepSleepTime;
        this.lowSleepTime = lowSleepTime;
        this.allSleepTime = allSleepTime;
        this.sleepLine = sleepLine;
        this.sleepDown = sleepDown;
        this.sleepUp = sleepUp;
    }

    /**
     * Example: a sleep starting on 2024-03-15 at 03:10 has hour 3, which is below 8, so
     * "2024-03-15" is passed to DateUtil.shiftDate with -1. A sleep starting at 23:40 or at 08:00
     * keeps "2024-03-15". A year of 0 is first replaced by the current year through toDateString.
     */
    public static String formatSleepDate(TimeData timeData) {
        String day = timeData.toDateString();
        if (timeData.getHour() < 8) {
            day = DateUtil.shiftDate(day, -1);
        }
        return day;
    }


    public String getDate() {
        return date;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    @Override
    public int compareTo(Object o) {
        String a1 = sleepDown.toDateHourMinute();
        if (o instanceof SleepData) {
            String a2 = ((SleepData) o).getSleepDown().toDateHourMinute();
            return a1.compareTo(a2);
        }
        return 0;
    }


    public int getAllSleepTime() {
        return allSleepTime;
    }

    public int getLowSleepTime() {
        return lowSleepTime;
    }

    public TimeData getSleepDown() {
        return sleepDown;
    }

    public int getSleepQuality() {
        return sleepQuality;
    }

    public TimeData getSleepUp() {
        return sleepUp;
    }

    @Override
    public String toString() {
        return "SleepData{" +
                ", date='" + date + '\'' +
                ", cali_flag=" + caliFlag +
                ", sleepQulity=" + sleepQuality +
                ", wakeCount=" + wakeCount +
                ", deepSleepTime=" + deepSleepTime +
                ", lowSleepTime=" + lowSleepTime +
                ", allSleepTime=" + allSleepTime +
                ", sleepLine='" + sleepLine + '\'' +
                ", sleepDown=" + sleepDown +
                ", sleepUp=" + sleepUp +
                '}';
    }
}
