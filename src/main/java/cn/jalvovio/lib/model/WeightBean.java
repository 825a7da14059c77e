package cn.jalvovio.lib.model;

/**
 * A scale's reading: weight in kg, and the body composition measured with it (0 when the scale had no user
 * figures): inFat body fat %, muscle and bone in kg, water %, bmr basal metabolic rate in kcal, bmi.
 */
public class WeightBean extends DataBean {
    private double weight;
    private double inFat;
    private double muscle;
    private double bone;
    private double water;
    private int bmr;
    private double bmi;
}
