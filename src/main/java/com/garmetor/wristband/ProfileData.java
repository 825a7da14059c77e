/*
 * Mutable profile record that hands a wristband user's details to the rest of the library through
 * IWristbandUser. Each getter returns its public field unchanged, with no validation or
 * derivation. Fields are filled by direct assignment, so male and gender, and age and birthday,
 * stay independent, and the caller must keep them consistent.
 */
package com.garmetor.wristband;

import androidx.annotation.NonNull;

import com.garmetor.wristband.entity.IWristbandUser;

import java.util.Date;

class ProfileData implements IWristbandUser {
    public String userId;
    public int height;
    public int weight;
    public boolean male;
    public Date birthday;
    public int stepGoal;
    public int sleepGoal;
    public boolean metric;
    public int gender;
    public int age;
    public String userName;
    public int wearHand;
    public int timeFormat;

    @Override
    public boolean isMale() {
        return this.male;
    }

    @Override
    public boolean isMetric() {
        return this.metric;
    }

    @Override
    public int getWeight() {
        return this.weight;
    }

    @Override
    public int getStepGoal() {
        return this.stepGoal;
    }

    @Override
    @NonNull
    public String getUserId() {
        return this.userId;
    }

    @Override
    public int getSleepGoal() {
        return this.sleepGoal;
    }

    @Override
    @NonNull
    public Date getBirthday() {
        return this.birthday;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getGender() {
        return this.gender;
    }

    @Override
    public int getAge() {
        return this.age;
    }

    @Override
    public String getUserName() {
        return this.userName;
    }

    @Override
    public int getWearHand() {
        return this.wearHand;
    }

    @Override
    public int getTimeFormat() {
        return this.timeFormat;
    }
}
