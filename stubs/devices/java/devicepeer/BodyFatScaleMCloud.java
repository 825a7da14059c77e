package devicepeer;

/**
 * Stand-in for the mCloud body-fat scale "mCloud-W" (the measure service's type 9): service FFF0, commands
 * written to FFF1, answers notified on FFF4. Its reading is "weight:fat:muscle:water:bmi:bmr:bone:visceral
 * fat" (kg, then percentages of the weight, BMI, kcal a day, bone %, the visceral fat level).
 */
public class BodyFatScaleMCloud extends MCloudMeter {
    private String reading = "";

    public BodyFatScaleMCloud(String mac) {
        super("mCloud-W", mac, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb",
                "0000fff4-0000-1000-8000-00805f9b34fb");
    }

    /** What the scale weighs and works out for the one standing on it, at the next query. */
    public void weigh(double kg, double fatPercent, double musclePercent, double waterPercent, double bmi, int bmr,
                      double bonePercent, int visceralFat) {
        reading = kg + ":" + fatPercent + ":" + musclePercent + ":" + waterPercent + ":" + bmi + ":" + bmr + ":"
                + bonePercent + ":" + visceralFat;
    }

    @Override
    protected String reading() {
        return reading;
    }
}
