package app.measure;

/**
 * One five-minute record of the watch's history: its time, steps, active minutes, heart rate, distance (km),
 * calories and blood pressure.
 */
public class FiveMinuteRecord {
    private TimeData time;
    private int steps, duration, heartRate, systolic, diastolic;
    private double distance, calories;

    public TimeData getTime() { return time; }

    public int getSteps() { return steps; }

    public int getDuration() { return duration; }

    public int getHeartRate() { return heartRate; }

    public double getDistance() { return distance; }

    public double getCalories() { return calories; }

    public int getSystolic() { return systolic; }

    public int getDiastolic() { return diastolic; }
}
