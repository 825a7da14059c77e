package cn.jalvovio.lib.enums;

/**
 * A device function, i.e. a kind of reading. The web page names it by number: ordinal + 1 (1 blood pressure,
 * 2 blood glucose, 3 heart rate, 4 weight, 5 temperature), which is also FunctionInfoBean's functionType.
 */
public enum DataTypeEnum {
    DATA_BLOOD_PRESSURE,
    DATA_BLOOD_GLUCOSE,
    DATA_HEART,
    DATA_WEIGHT,
    DATA_TEMPERATURE
}
