package cn.jalvovio.lib.model;

/** Blood glucose in mmol/L. */
public class BloodGlucoseBean extends DataBean {
    private float glucoseValue;
}
