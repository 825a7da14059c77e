package devicepeer;

/**
 * Stand-in for the mCloud blood-pressure meter "mCloud-P4" (the measure service's type 11, found when its
 * adapter opens type 13): service FC00, one characteristic FFF6 for commands and answers. Its reading is
 * "systolic;diastolic;pulse" (mmHg, per minute).
 */
public class BloodPressureMeterMCloud extends MCloudMeter {
    private String reading = "";

    public BloodPressureMeterMCloud(String mac) {
        super("mCloud-P4", mac, "0000fc00-0000-1000-8000-00805f9b34fb", "0000fff6-0000-1000-8000-00805f9b34fb");
    }

    /** The reading the meter gives at its next measurement. */
    public void measure(int systolic, int diastolic, int pulse) {
        reading = systolic + ";" + diastolic + ";" + pulse;
    }

    @Override
    protected String reading() {
        return reading;
    }
}
