/*
 * Replacement for the lovemo scale SDK (com.lovemo), which no registry serves: the members this project
 * calls. MoSDK takes a client token from the lovemo cloud (a sign-in service, here a plain stand-in that
 * grants one to any client with an id and a secret) and reads the scale over Bluetooth (BleScannerJB).
 */
package com.lovemo.android.api.net.dto;

/** The result of a weighing, as the scale analyses it. */
public class DTOPersonalAnalyticsData {
    private final int weight;
    private final double bfp;
    private final double bmi;
    private final double bodyBone;
    private final double bodyMuscle;
    private final double bodyWater;
    private final int basalMetabolism;

    /**
     * @param weight g; bfp body fat and bodyWater in %; bodyBone and bodyMuscle in kg; basalMetabolism in kcal a day
     */
    public DTOPersonalAnalyticsData(int weight, double bfp, double bmi, double bodyBone, double bodyMuscle,
                                    double bodyWater, int basalMetabolism) {
        this.weight = weight;
        this.bfp = bfp;
        this.bmi = bmi;
        this.bodyBone = bodyBone;
        this.bodyMuscle = bodyMuscle;
        this.bodyWater = bodyWater;
        this.basalMetabolism = basalMetabolism;
    }

    public int getWeight() {
        return weight;
    }

    public double getBfp() {
        return bfp;
    }

    public double getBmi() {
        return bmi;
    }

    public double getBodyBone() {
        return bodyBone;
    }

    public double getBodyMuscle() {
        return bodyMuscle;
    }

    public double getBodyWater() {
        return bodyWater;
    }

    public int getBasalMetabolism() {
        return basalMetabolism;
    }
}
