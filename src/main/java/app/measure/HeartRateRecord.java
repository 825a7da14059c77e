package app.measure;

/**
 * The average heart rate of one half hour, at its start.
 */
public class HeartRateRecord {
    final TimeData time;
    final int heartRate;

    public HeartRateRecord(TimeData time, int heartRate) {
        this.time = time;
        this.heartRate = heartRate;
    }
}
