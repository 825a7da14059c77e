package app.watch.ble.model.measure;

import com.veepoo.protocol.model.enums.ESex;

/**
 * What the watch is told about its wearer: sex, height (cm), weight (kg), age (years) and the daily step target.
 */
public class PersonInfoData {
    private final ESex sex;
    private final int height;
    private final int weight;
    private final int age;
    private final int stepAim;
    private String password;

    public PersonInfoData(ESex sex, int height, int weight, int age, int stepAim) {
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.age = age;
        this.stepAim = stepAim;
    }

    public ESex getSex() {
        return sex;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getAge() {
        return age;
    }

    public int getStepAim() {
        return stepAim;
    }

    /** The watch's password, when one goes with the figures; null otherwise. */
    public String getPassword() {
        return password;
    }
}
