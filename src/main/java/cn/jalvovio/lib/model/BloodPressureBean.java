package cn.jalvovio.lib.model;

/** Blood pressure in mmHg: gaoya systolic, diya diastolic; xinlv the pulse per minute. */
public class BloodPressureBean extends DataBean {
    private int gaoya;
    private int diya;
    private int xinlv;
}
