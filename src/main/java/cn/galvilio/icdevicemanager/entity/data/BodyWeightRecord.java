package cn.galvilio.icdevicemanager.entity.data;

/**
 * How a weight splits between the left and the right side of a balance scale, in each unit, with the
 * percentages of each side; time is in seconds since 1970.
 */
public class BodyWeightRecord implements Cloneable {
    public boolean isStabilized;
    public long time;
    public int leftWeightG;
    public int rightWeightG;
    public int leftPercent;
    public int rightPercent;
    public double leftWeightKg;
    public double rightWeightKg;
    public double leftWeightLb;
    public double rightWeightLb;
    public int leftWeightSt;
    public int rightWeightSt;
    public double leftWeightStLb;
    public double rightWeightStLb;
    public int kgScaleDivision;
    public int lbScaleDivision;
    public int precision;
    public int lbPrecision;
    public int stPrecision;

    @Override
    public BodyWeightRecord clone() {
        try {
            return (BodyWeightRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
