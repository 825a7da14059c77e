/*
 * Holds one weighing together with the measured user's height, sex and clothes weight, which are
 * copied in when it is built, and derives net weight and BMI from them.
 */
package com.dravanex.scale.model;

import java.io.Serializable;

/**
 * 秤测得的数据：稳定体重（kg）和阻抗（Ω，0 为未测），以及所测用户的身高、性别和衣物重量
 */
public class BleScaleData implements Serializable {
    private final double weight;
    private final int resistance;
    private final int height;
    private final boolean male;
    private final double clothesWeight;

    public BleScaleData(double weight, int resistance, UserInfo user) {
        this.weight = weight;
        this.resistance = resistance;
        this.height = user.getHeight();
        this.male = user.isMale();
        this.clothesWeight = user.getClothesWeight();
    }

    public double getWeight() {
        return weight;
    }

    public int getResistance() {
        return resistance;
    }

    /** cm */
    public int getHeight() {
        return height;
    }

    public boolean isMale() {
        return male;
    }

    /** The body's weight: what the scale weighed less the user's clothes, to 0.01 kg. */
    public double getDisplayWeight() {
        // For example, 70.456 kg weighed with 0.5 kg of clothes gives 69.956; times 100 that
        // rounds to 6996, so the result is 69.96.
        return Math.round((weight - clothesWeight) * 100) / 100.0;
    }

    /** kg/m², to 0.1 */
    public double getBmi() {
        double metres = height / 100.0;
        // Uses the rounded net weight: 69.96 kg at 175 cm is 69.96 / 3.0625 = 22.84, which is
        // shown as 22.8.
        return Math.round(getDisplayWeight() / (metres * metres) * 10) / 10.0;
    }
}
