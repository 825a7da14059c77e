/*
 * Turns a list of five-minute device records into summaries: per-half-hour heart-rate averages,
 * per-half-hour sport segments, a step total, and range-filtered blood-pressure readings. Every
 * method drops records whose time fails DateUtil.isValidMinuteTime. The two half-hour methods put
 * each record into one of 48 slots by minute of day, take year, month and day for every output
 * from the last record iterated, and with maxTime 0 stop at the current half-hour of the device
 * clock; any other maxTime covers the whole day.
 */
package sdk.records;

import app.measure.FiveMinuteRecord;
import app.measure.BloodPressureRecord;
import app.measure.HeartRateRecord;
import app.measure.SportSegment;
import app.measure.TimeData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HealthDataAggregator {
    /**
     * Returns one HeartRateRecord per half-hour slot that has at least one heart rate between 30
     * and 200 inclusive, stamped at the slot start.
     */
    public List<HeartRateRecord> averageHeartRateByHalfHour(List<FiveMinuteRecord> records,int maxTime ) {
        List<HeartRateRecord> rtList = new ArrayList<>();
        Iterator<FiveMinuteRecord> origMoreDataIter = records.iterator();
        TimeData currentTime = null;

        // Heart-rate sums and counts per slot, indexed 0..47; slot i starts at hour i/2, minute 0
        // or 30.
        int[] tempArr = new int[48];
        int[] numArr = new int[48];
        int[] stepsHalfHourArray = new int[48];
        int[] durationHalfHourArray = new int[48];

        while (origMoreDataIter.hasNext()) {
            FiveMinuteRecord origMoreData = origMoreDataIter.next();
            // currentTime is set before the validity check, so the output date comes from the last
            // record even when that record is skipped.
            currentTime = origMoreData.getTime();

            if (!DateUtil.isValidMinuteTime(currentTime.toDateHourMinute())) {
                continue;
            }

            int hour = currentTime.getHour();
            int min = currentTime.getMinute();

            int allMin = hour * 60 + min;
            // The strict minute check keeps hour 0..23 and minute 0..59, so position stays within
            // 0..47; for example 13:45 gives 825 / 30 = 27, the 13:30 slot.
            int position = allMin / 30;

            // 步数和持续时间累加
            int steps = origMoreData.getSteps();
            stepsHalfHourArray[position] += steps;

            int duration = origMoreData.getDuration();
            durationHalfHourArray[position] += duration;

            // 心率统计
            int tempRate = origMoreData.getHeartRate();
            // Readings outside 30..200 are left out of both sum and count, so they do not pull the
            // average.
            if (tempRate > 200 || tempRate < 30) {
            } else {
                tempArr[position] += origMoreData.getHeartRate();
                numArr[position]++;
                int totemp = position;

                Logger.debug("time,=" + currentTime.toDateHourMinute() + ",postion=" + totemp + ",心率：" + origMoreData.getHeartRate());
            }
        }

        // Empty input leaves currentTime null and returns an empty list.
        if (currentTime == null) {
            return rtList;
        }
        int temp = 0;
        if(maxTime==0) {
            // Example: at 09:10 the device clock gives 550 / 30 = 18, so slots 0..18 are emitted
            // and later slots are ignored.
            int allDayMin = TimeData.getCurrentHour() * 60 + TimeData.getCurrentMinute();
            temp = allDayMin / 30;
        }else {
            temp=47;
        }
        for (int i = 0; i <= temp; i++) {
            TimeData t = new TimeData();
            t.setYear(currentTime.getYear());
            t.setMonth(currentTime.getMonth());
            t.setDay(currentTime.getDay());
            t.setHour(i / 2);
            t.setMinute(i % 2 == 0 ? 0 : 30);

            int avgHeartRate = 0;
            if (tempArr[i] != 0 && numArr[i] != 0) {
                // Integer division truncates, e.g. readings 70 and 75 average to 145 / 2 = 72.
                avgHeartRate = tempArr[i] / numArr[i];
                Logger.info("time=" + t.toDateHourMinute() + "心率平均：" + tempArr[i] + "/" + numArr[i] + "=" + tempArr[i] / numArr[i]);
            }

            String sdate = t.toDateHourMinute();
            if (!DateUtil.isValidMinuteTime(sdate)) {
                Logger.warn("5分钟原始[心率]数据 日期不合法：" + sdate);
                continue;
            }

            // Slots with no accepted readings average 0 and produce no record.
            if (avgHeartRate != 0) {
                rtList.add(new HeartRateRecord(t, avgHeartRate));
            }
        }

        return rtList;
    }
    /**
     * Returns one SportSegment per half-hour slot whose summed duration is nonzero, carrying that
     * slot's summed steps, duration, distance and calories.
     */
    public List<SportSegment> sportSegmentsByHalfHour(List<FiveMinuteRecord> records, int  maxTime) {
        List<SportSegment> rtList = new ArrayList<>();
        Iterator<FiveMinuteRecord> origMoreDataIter = records.iterator();
        TimeData currentTime = null;

        int[] stepsHalfHourArray = new int[48];
        int[] durationHalfHourArray = new int[48];
        double[] distanceHalfHourArray = new double[48];
        double[] caloriesHalfHourArray = new double[48];

        while (origMoreDataIter.hasNext()) {
            FiveMinuteRecord origMoreData = origMoreDataIter.next();
            currentTime = origMoreData.getTime();

            if (!DateUtil.isValidMinuteTime(currentTime.toDateHourMinute())) {
                continue;
            }

            int hour = currentTime.getHour();
            int min = currentTime.getMinute();

            int allMin = hour * 60 + min;

            // 步数
            int steps = origMoreData.getSteps();
            // 持续时间
            int duration = origMoreData.getDuration();
            // 心率
            int tempRate = origMoreData.getHeartRate();
            // 距离
            double distance = origMoreData.getDistance();
            // 热量
            double calories = origMoreData.getCalories();

            // 将步数、持续时间、距离和热量累加到对应的半小时时间段
            int position = allMin / 30;
            // Unlike heart rate, these sums take every valid record with no range filter.
            stepsHalfHourArray[position] += steps;
            durationHalfHourArray[position] += duration;
            distanceHalfHourArray[position] += distance;
            caloriesHalfHourArray[position] += calories;

            int totemp = position;
            Logger.debug("time,=" + currentTime.toDateHourMinute() + ",postion=" + totemp + ",心率：" + tempRate);
        }

        if (currentTime == null) {
            return rtList;
        }
        int temp;
        if(maxTime==0) {
            int allDayMin = TimeData.getCurrentHour() * 60 + TimeData.getCurrentMinute();
            temp = allDayMin / 30;
        }else {
            temp=47;
        }
        for (int i = 0; i <= temp; i++) {
            TimeData t = new TimeData();
            t.setYear(currentTime.getYear());
            t.setMonth(currentTime.getMonth());
            t.setDay(currentTime.getDay());
            t.setHour(i / 2);
            t.setMinute(i % 2 == 0 ? 0 : 30);

            String sdate = t.toDateHourMinute();
            if (!DateUtil.isValidMinuteTime(sdate)) {
                Logger.warn("5分钟原始[心率]数据 日期不合法：" + sdate);
                continue;
            }
            // 只有运动时间不为0时才有意义
            if (durationHalfHourArray[i] != 0) {
                // A slot with steps or distance but zero duration is dropped.
                SportSegment seg = new SportSegment(t,
                        stepsHalfHourArray[i],
                        durationHalfHourArray[i],
                        distanceHalfHourArray[i],
                        caloriesHalfHourArray[i]);
                rtList.add(seg);
            }
        }

        return rtList;
    }
    /**
     * Sums steps over records with a non-null time that passes the strict minute check; no day or
     * slot limit applies and empty input gives 0.
     */
    public int totalSteps(List<FiveMinuteRecord> records) {
        new ArrayList<>();
        Iterator<FiveMinuteRecord> origMoreDataIter = records.iterator();
        int sum = 0  ;
        while (origMoreDataIter.hasNext()) {
            FiveMinuteRecord origMoreData = origMoreDataIter.next();
            TimeData currentTime = origMoreData.getTime();
            if(currentTime==null){
                continue;
            }
            String sdate = currentTime.toDateHourMinute();
            if (!DateUtil.isValidMinuteTime(sdate)) {
                Logger.warn("Original日期不合法：" + sdate);
                continue;
            }

            // 累加步数
            int steps = origMoreData.getSteps();
            sum =sum+steps;
        }
        return sum;
    }
    /**
     * Keeps each record's own time, unlike the half-hour methods, and returns readings in input
     * order after skipping null times, invalid times and out-of-range values.
     */
    public List<BloodPressureRecord> bloodPressureRecords(List<FiveMinuteRecord> records) {
        List<BloodPressureRecord> rtList = new ArrayList<>();
        Iterator<FiveMinuteRecord> origMoreDataIter = records.iterator();
        while (origMoreDataIter.hasNext()) {
            FiveMinuteRecord origMoreData = origMoreDataIter.next();
            TimeData currentTime = origMoreData.getTime();
            if(currentTime==null){
                continue;
            }
            String sdate = currentTime.toDateHourMinute();
            if (!DateUtil.isValidMinuteTime(sdate)) {
                Logger.warn("Original日期不合法：" + sdate);
                continue;
            }

            int high =  origMoreData.getSystolic();
            int low =  origMoreData.getDiastolic();

            // 过滤掉不合法的血压数据，超出合理范围
            if (!isValidBloodPressure(high, low)) {
                continue;
            }

            Logger.info("bphisttory-bloodPressure-time:" + currentTime.toHourMinute());
            rtList.add(new BloodPressureRecord(currentTime, high, low));
        }
        return rtList;
    }

    private boolean isValidBloodPressure(int high, int low) {
        // Bounds are inclusive, systolic 60..300 and diastolic 20..200, and both must hold, so
        // 59/80 or 120/201 is dropped.
        return high >= 60 && high <= 300
                && low >= 20 && low <= 200;
    }
}
