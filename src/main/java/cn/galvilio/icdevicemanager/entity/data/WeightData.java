package cn.galvilio.icdevicemanager.entity.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * One weight reading of a scale: the weight in each unit with its precision (decimals) and scale division,
 * and, once the reading is stable and the scale has measured the impedance (adc, ohm), the body composition
 * computed from it: percentages of body fat, subcutaneous fat, muscle, water (moisture), protein and
 * skeletal muscle, visceral fat level, bone mass (kg), basal metabolic rate (kcal), physical age.
 * time is in seconds since 1970; dataSource 1 means the scale computed the composition itself.
 */
public class WeightData implements Cloneable {
    public boolean isStabilized;
    public long time;
    public ICConstant.ICBFAType userType;
    public int weightG;
    public double weightKg;
    public double weightLb;
    public int weightSt;
    public double weightStLb;
    public int kgScaleDivision;
    public int lbScaleDivision;
    public int kgPrecision;
    public int lbPrecision;
    public int stPrecision;
    public double temperature;
    public double adc;
    public int hr;
    public int electrode;
    public boolean isSupportHr;
    public double bmi;
    public double bodyFatPercent;
    public double subcutaneousFatPercent;
    public double visceralFat;
    public double musclePercent;
    public int bmr;
    public double boneMass;
    public double moisturePercent;
    public int physicalAge;
    public double proteinPercent;
    public double smPercent;
    public int bodyType;
    public int dataSource;

    @Override
    public WeightData clone() {
        try {
            return (WeightData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
