package cn.jalvovio.lib.model;

/**
 * Weight in its unit (kg), with the body composition that the scale gives: inFat body fat %, water %,
 * muscle and bone in kg, bmr kcal a day, bmi.
 */
public class WeightBean extends DataBean {
    private String weight;
    private String unit;
    private double inFat;
    private double water;
    private double muscle;
    private double bone;
    private int bmr;
    private double bmi;
}
