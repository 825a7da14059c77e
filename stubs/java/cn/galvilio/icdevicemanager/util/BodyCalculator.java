package cn.galvilio.icdevicemanager.util;

/**
 * Stand-in for the scale maker's body-composition algorithm (a closed library that no registry serves): the
 * body composition from the impedance (ohm) of a bio-impedance measurement and the user's sex (the ordinal of
 * ICSexType: 0 male), age (years), weight (kg) and height (cm), with published formulas: fat-free mass from
 * height²/impedance (Sun et al. 2003), skeletal muscle (Janssen et al. 2000), basal metabolic rate
 * (Katch-McArdle), water 73 % and bone 5 % of the fat-free mass. The body-fat and people types are taken and
 * not used. Every value is 0 when an input is 0 or less. The calculate* methods take (impedance, user index,
 * sex, age, weight, height, ...), the calc* methods (impedance, user index, sex, height, weight, age, ...).
 */
public class BodyCalculator {
    private static final int FAT = 0, SUBCUTANEOUS_FAT = 1, VISCERAL_FAT = 2, MUSCLE = 3, BMR = 4, BONE = 5,
            WATER = 6, PHYSICAL_AGE = 7, PROTEIN = 8, SKELETAL_MUSCLE = 9, BODY_TYPE = 10;

    private static double[] body(int impedance, int sex, int age, double weight, int height) {
        double[] v = new double[11];
        if (impedance <= 0 || age <= 0 || weight <= 0 || height <= 0) {
            return v;
        }
        boolean male = sex == 0;
        double index = height * (double) height / impedance;
        double fatFree = male ? -10.68 + 0.65 * index + 0.26 * weight + 0.02 * impedance
                : -9.53 + 0.69 * index + 0.17 * weight + 0.02 * impedance;
        fatFree = Math.max(weight * 0.4, Math.min(fatFree, weight * 0.95));
        double bmr = 370 + 21.6 * fatFree;
        double expectedBmr = 10 * weight + 6.25 * height - 5 * age + (male ? 5 : -161);
        v[FAT] = (weight - fatFree) / weight * 100;
        v[SUBCUTANEOUS_FAT] = v[FAT] * 0.85;
        v[VISCERAL_FAT] = Math.max(1, v[FAT] / 2 - (male ? 3 : 8) + (age - 30) * 0.1);
        v[BONE] = fatFree * 0.05;
        v[MUSCLE] = (fatFree - v[BONE]) / weight * 100;
        v[BMR] = bmr;
        v[WATER] = fatFree * 0.73 / weight * 100;
        v[PHYSICAL_AGE] = Math.max(1, age + (expectedBmr - bmr) / 15);
        v[PROTEIN] = fatFree * 0.22 / weight * 100;
        v[SKELETAL_MUSCLE] = (0.401 * index + (male ? 3.825 : 0) - 0.071 * age + 5.102) / weight * 100;
        int fatLevel = v[FAT] < (male ? 10 : 20) ? 0 : v[FAT] < (male ? 20 : 30) ? 1 : 2;
        int muscleLevel = v[SKELETAL_MUSCLE] < (male ? 33 : 24) ? 0 : v[SKELETAL_MUSCLE] < (male ? 39 : 30) ? 1 : 2;
        v[BODY_TYPE] = fatLevel * 3 + muscleLevel + 1;
        return v;
    }

    private static double tenths(double value) {
        return Math.round(value * 10) / 10.0;
    }

    /** Weight (kg) / height (m)². */
    public static double calculateBmi(double weight, int height, int bfaType, int peopleType) {
        return height <= 0 ? 0 : tenths(weight / (height / 100.0 * height / 100.0));
    }

    public static double calculateFatRate(int impedance, int userIndex, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return tenths(body(impedance, sex, age, weight, height)[FAT]);
    }

    public static double calculateSubcutaneousFat(int impedance, int userIndex, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return tenths(body(impedance, sex, age, weight, height)[SUBCUTANEOUS_FAT]);
    }

    /** The visceral fat level (1 and up; 0 without a measurement). */
    public static double calculateVisceralFat(int impedance, int userIndex, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return tenths(body(impedance, sex, age, weight, height)[VISCERAL_FAT]);
    }

    public static double calculateMuscleRate(int impedance, int userIndex, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return tenths(body(impedance, sex, age, weight, height)[MUSCLE]);
    }

    /** kcal a day. */
    public static int calculateBmr(int impedance, int userIndex, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return (int) Math.round(body(impedance, sex, age, weight, height)[BMR]);
    }

    /** kg. */
    public static double calculateBoneMass(int impedance, int userIndex, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return tenths(body(impedance, sex, age, weight, height)[BONE]);
    }

    public static double calculateMoisture(int impedance, int userIndex, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return tenths(body(impedance, sex, age, weight, height)[WATER]);
    }

    /** The age whose usual basal metabolic rate this body has. */
    public static Integer calculatePhysicalAge(int impedance, int userIndex, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return (int) Math.round(body(impedance, sex, age, weight, height)[PHYSICAL_AGE]);
    }

    public static double calculateProteinRate(int impedance, int userIndex, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return tenths(body(impedance, sex, age, weight, height)[PROTEIN]);
    }

    public static double calculateSkeletalMuscle(int impedance, int userIndex, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return tenths(body(impedance, sex, age, weight, height)[SKELETAL_MUSCLE]);
    }

    /** 1-9: fat low, normal or high (by 3) and skeletal muscle low, normal or high (by 1); 0 without a measurement. */
    public static int calculateBodyType(int impedance, int userIndex, int sex, int age, double weight, int height, int bfaType, int peopleType) {
        return (int) body(impedance, sex, age, weight, height)[BODY_TYPE];
    }

    public static double calcBodyFat(int impedance, int userIndex, int sex, int height, double weight, int age, int bfaType, int peopleType) {
        return calculateFatRate(impedance, userIndex, sex, age, weight, height, bfaType, peopleType);
    }

    public static double calcSubcutaneousFat(int impedance, int userIndex, int sex, int height, double weight, int age, int bfaType, int peopleType) {
        return calculateSubcutaneousFat(impedance, userIndex, sex, age, weight, height, bfaType, peopleType);
    }

    public static double calcVisceralFat(int impedance, int userIndex, int sex, int height, double weight, int age, int bfaType, int peopleType) {
        return calculateVisceralFat(impedance, userIndex, sex, age, weight, height, bfaType, peopleType);
    }

    public static double calcMuscle(int impedance, int userIndex, int sex, int height, double weight, int age, int bfaType, int peopleType) {
        return calculateMuscleRate(impedance, userIndex, sex, age, weight, height, bfaType, peopleType);
    }

    public static int calcBmr(int impedance, int userIndex, int sex, int height, double weight, int age, int bfaType, int peopleType) {
        return calculateBmr(impedance, userIndex, sex, age, weight, height, bfaType, peopleType);
    }

    public static double calcBoneMass(int impedance, int userIndex, int sex, int height, double weight, int age, int bfaType, int peopleType) {
        return calculateBoneMass(impedance, userIndex, sex, age, weight, height, bfaType, peopleType);
    }

    public static double calcMoisture(int impedance, int userIndex, int sex, int height, double weight, int age, int bfaType, int peopleType) {
        return calculateMoisture(impedance, userIndex, sex, age, weight, height, bfaType, peopleType);
    }

    public static Integer calcPhysicalAge(int impedance, int userIndex, int sex, int height, double weight, int age, int bfaType, int peopleType) {
        return calculatePhysicalAge(impedance, userIndex, sex, age, weight, height, bfaType, peopleType);
    }

    public static double calcProtein(int impedance, int userIndex, int sex, int height, double weight, int age, int bfaType, int peopleType) {
        return calculateProteinRate(impedance, userIndex, sex, age, weight, height, bfaType, peopleType);
    }

    public static double calcSkeletalMuscle(int impedance, int userIndex, int sex, int height, double weight, int age, int bfaType, int peopleType) {
        return calculateSkeletalMuscle(impedance, userIndex, sex, age, weight, height, bfaType, peopleType);
    }
}
