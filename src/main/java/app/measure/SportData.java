/*
 * Holds a step count, a distance and a calorie total plus a calculation type, with getters for the
 * three totals but not for calcType.
 */
package app.measure;

public class SportData {
    int step;
    /**
     * toString labels dis in km. Both values are kept exactly as set, without conversion or
     * rounding.
     */
    double dis, kcal;
    int calcType;

    public double getDis() {
        return dis;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }

    @Override
    public String toString() {
        return "SportData{" +
                "step=" + step +
                ", dis(km)=" + dis +
                ", kcal=" + kcal +
                ", calcType=" + calcType +
                '}';
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public double getKcal() {
        return kcal;
    }

    public void setCalcType(int calcType) {
        this.calcType = calcType;
    }

    public void setKcal(double kcal) {
        this.kcal = kcal;
    }
}
