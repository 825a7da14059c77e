package devicepeer;

/**
 * Stand-in for the mCloud basal thermometer "mCloud-T" (the measure service's type 8): service FC00, commands
 * written to 00013165-6e6f-7a64-654d-676e6f6c7553, answers notified on 00023165-6e6f-7a64-654d-676e6f6c7553.
 * Its reading is "temperature℃;number;unit;battery": the reading's number since switched on, 1 for ℃, the
 * battery in %.
 */
public class BasalThermometerMCloud extends MCloudMeter {
    private double celsius;
    private int readings;

    public BasalThermometerMCloud(String mac) {
        super("mCloud-T", mac, "0000fc00-0000-1000-8000-00805f9b34fb", "00013165-6e6f-7a64-654d-676e6f6c7553",
                "00023165-6e6f-7a64-654d-676e6f6c7553");
    }

    /** The temperature the thermometer gives at its next measurement. */
    public void measure(double celsius) {
        this.celsius = celsius;
    }

    @Override
    protected String reading() {
        readings++;
        return celsius + "℃;" + readings + ";1;100";
    }
}
