package com.garmetor.wristband.entity;

import androidx.annotation.NonNull;

import java.util.Date;

/**
 * The user a band is connected for. The user id binds the band to the user (at most 28 bytes); the profile
 * (sex, birthday, height in cm, weight in kg) and the goals go to the band, and so do the user name, the wear
 * hand and the time format where the band takes them.
 */
public interface IWristbandUser {

    @NonNull
    String getUserId();

    String getUserName();

    int getGender();

    int getAge();

    boolean isMale();

    @NonNull
    Date getBirthday();

    int getHeight();

    int getWeight();

    int getStepGoal();

    int getSleepGoal();

    boolean isMetric();

    int getWearHand();

    int getTimeFormat();
}
