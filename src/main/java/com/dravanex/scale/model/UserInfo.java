/*
 * Holds a user profile that does not change once built. It is passed to the scale services as a
 * Parcelable and copied into each BleScaleData.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 秤服务测量的用户：身高（cm）、性别和衣物重量（kg）
 */
public class UserInfo implements Parcelable {
    private final int height;
    private final boolean male;
    private final double clothesWeight;

    public UserInfo(int height, boolean male, double clothesWeight) {
        this.height = height;
        this.male = male;
        this.clothesWeight = clothesWeight;
    }

    public int getHeight() {
        return height;
    }

    public boolean isMale() {
        return male;
    }

    public double getClothesWeight() {
        return clothesWeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(height);
        // The sex is written with writeInt, so it travels as 1 for male and 0 otherwise.
        dest.writeInt(male ? 1 : 0);
        dest.writeDouble(clothesWeight);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow writeToParcel's order:
            // height, sex, clothes weight. Any int other than 1 reads back as not male.
            return new UserInfo(in.readInt(), in.readInt() == 1, in.readDouble());
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
