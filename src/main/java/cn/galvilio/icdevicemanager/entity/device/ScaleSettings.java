package cn.galvilio.icdevicemanager.entity.device;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * The user's profile and the units, as the app sets them with DeviceManager.updateUserInfo: height in cm,
 * weight in kg, age in years; userType is how body fat is computed (water in or not), activityLevel the kind
 * of people.
 */
public class ScaleSettings implements Cloneable {
    public int userIndex;
    public int height;
    public double weight;
    public int age;
    public ICConstant.ICSexType sex = ICConstant.ICSexType.ICSexTypeMale;
    public ICConstant.ICBFAType userType = ICConstant.ICBFAType.ICBFATypeContainWater;
    public ICConstant.ICPeopleType activityLevel = ICConstant.ICPeopleType.ICPeopleTypeNormal;
    public ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.ICWeightUnitKg;
    public ICConstant.ICRulerUnit rulerUnit;
    public ICConstant.ICRulerMeasureMode rulerMode;
    public ICConstant.ICKitchenScaleUnit kitchenUnit;

    @Override
    public ScaleSettings clone() {
        try {
            return (ScaleSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "ScaleSettings{height=" + height + ", weight=" + weight + ", age=" + age + ", sex=" + sex + "}";
    }
}
