/*
 * Holds a calendar date and a wall-clock time as six public int fields, and formats them into
 * zero-padded strings for display, sort keys and logs. The string methods build on each other:
 * toDateTime joins toDateString and toHourMinuteSecond, toDateHourMinute joins toDateString and
 * toHourMinute, and every number part goes through padTwoDigits. A year of 0 is replaced with the
 * current year whenever a date string is built. Static helpers read the current hour, minute or
 * year from the device clock.
 */
package app.measure;

import android.text.format.Time;

import java.util.Calendar;
import java.util.Date;

public class TimeData {
        /**
         * These fields are public and mutable. Month is 1-based, as the minus one in toDate shows.
         * second stays 0 unless the six-argument constructor sets it.
         */
        public int year, month, day, hour, minute, second;

        public TimeData() {
        }

        /**
         * Each helper makes a fresh Time set to now. Calling getCurrentHour and then
         * getCurrentMinute can therefore straddle a boundary: reads at 09:59:59 and 10:00:00 give
         * hour 9 and minute 0.
         */
        public static int getCurrentHour(){
            Time nowTime = new Time();
            nowTime.setToNow();
            return nowTime.hour;
        }

        public static int getCurrentMinute() {
            Time nowTime = new Time();
            nowTime.setToNow();
            return nowTime.minute;
        }

        public static int getCurrentYear() {
            Time nowTime = new Time();
            nowTime.setToNow();
            return nowTime.year;
        }


        public String toHourMinute() {
            return padTwoDigits(getHour()) + ":" + padTwoDigits(getMinute());
        }


        public void setDay(int day) {
            this.day = day;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getDay() {
            return day;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        public int getMonth() {
            return month;
        }

        public int getSecond() {
            return second;
        }

        /**
         * java.util.Date's constructor counts years from 1900 and months from 0, hence the
         * offsets: 2024-03-15 10:30 becomes Date(124, 2, 15, 10, 30). Seconds are dropped, and
         * unlike toDateString a year of 0 is not replaced.
         */
        public Date toDate() {
            return new Date(getYear() - 1900, getMonth() - 1, getDay(), getHour(), getMinute());
        }

        public int getYear() {
            return year;
        }

        @Override
        public String toString() {
            return "TimeData [" +
                    toDateTime()+
                    "]";
        }

        /**
         * Leaves year, month, day and second at 0. A value built this way prints its date as the
         * current year followed by -00-00.
         */
        public TimeData(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }

        /**
         * Prefixes a zero only when the decimal text is shorter than two characters: 7 gives "07"
         * and 12 gives "12". 123 stays "123", and -5 already has two characters so it stays "-5".
         */
        public static String padTwoDigits(int i) {
            String str = i + "";
            return str.length() < 2 ? "0" + str : str;
        }

        public String toHourMinuteSecond() {
            return padTwoDigits(getHour()) + ":" + padTwoDigits(getMinute()) + ":" + padTwoDigits(getSecond());
        }

        public String toMonthDay() {
            return padTwoDigits(getMonth())+"-"+padTwoDigits(getDay());
        }

        /**
         * SleepData.compareTo uses this as its sort key. Padding makes string order match time
         * order for four-digit years.
         */
        public String toDateHourMinute(){
            return toDateString() + "-" + toHourMinute();
        }

        public String toDateTime() {
            return toDateString() + " " + toHourMinuteSecond();
        }

        /**
         * Treats a year of 0 as unset and uses the current calendar year without changing the
         * field. Month and day get no such substitution.
         */
        public String toDateString() {
            int year = getYear();
            if (year == 0){
                year = Calendar.getInstance().get(Calendar.YEAR);
            }
            return year+"-" + toMonthDay();
        }

        /**
         * Takes the year from the current calendar, and second stays 0.
         */
        public TimeData(int month, int day, int hour, int minute) {
            this(Calendar.getInstance().get(Calendar.YEAR), month, day, hour, minute);

        }
        public TimeData(int year, int month, int day, int hour, int minute) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
        }


        public TimeData(int year, int month, int day, int hour, int minute, int second) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
            this.second = second;
        }
    }
