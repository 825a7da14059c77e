package app.measure;

/**
 * One blood-pressure reading from the watch's history (mmHg).
 */
public class BloodPressureRecord {
    final TimeData time;
    final int systolic;
    final int diastolic;

    public BloodPressureRecord(TimeData time, int systolic, int diastolic) {
        this.time = time;
        this.systolic = systolic;
        this.diastolic = diastolic;
    }
}
