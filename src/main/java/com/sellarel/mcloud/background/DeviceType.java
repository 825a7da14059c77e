package com.sellarel.mcloud.background;

/**
 * The kinds of device the measure service drives. Each kind registers with BFactory under its type code,
 * the number the clients use.
 */
public enum DeviceType {
    BLOOD_PRESSURE, BLOOD_PRESSURE_ALL, BLOOD_PRESSURE_TWO, BLOOD_PRESSURE_ARM,
    BODAY_FAT, ELECTRONIC_SCALE,
    BLOOD_OXYGEN, BLOOD_OXYGEN_TWO, BLOOD_OXYGEN_ALL, OXYGEN_RING,
    BASE_TEMPERATURE, TEMPERATURE,
    HOLTER, HOLTER2, URINE_ANALYSIS, SJM, BLOOD_SUGURE, FETAL_HEART,
    SEARCH, ID_CARD, WELFARE_CARD, WELFARE_CARD2
}
