/*
 * Records which watch functions a device reports as supported, with one EFunctionStatus per
 * function, plus a few numeric capacity values. Every status starts as UNSUPPORT except
 * heartRateFeature, which starts as SUPPORT, so a function the caller never sets reads as
 * unsupported. Callers fill the object through setters and query it through getters. toString
 * dumps most of the fields under Chinese labels for logging. The stored-days count has its own
 * default of 3, applied by both its setter and its getter.
 */
package app.measure;

import com.veepoo.protocol.model.enums.EFunctionStatus;

public class FunctionListData {
    /**
     * Starts as UNSUPPORT, like the statuses below it except heartRateFeature, so any status left
     * unset reads as not supported.
     */
    private EFunctionStatus bloodPressureCheck = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus drinkCheck = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus sedentaryReminder = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus heartRateWarning = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus wechatSport = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus shakePhoto = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus fatigueCheck = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus spo2Check = EFunctionStatus.UNSUPPORT;

    /**
     * reservedFeature has a getter and a setter, but like reservedValue it is left out of
     * toString.
     */
    private EFunctionStatus reservedFeature = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus femaleReminder = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus secondVersionAlarm = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus distanceCalorieAlgorithmV2 = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus countDown = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus bloodPressureDynamicAdjust = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus screenBrightnessAdjust = EFunctionStatus.UNSUPPORT;
    /**
     * The only status that starts as SUPPORT, so heartRateFeature reads as supported unless
     * setHeartRateFeature replaces it.
     */
    private EFunctionStatus heartRateFeature = EFunctionStatus.SUPPORT;
    private EFunctionStatus sportModeFeature = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus nightWristTurn = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus hidFeature = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus screenStyleFeature = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus breathRateFeature = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus hrvFeature = EFunctionStatus.UNSUPPORT;

    public EFunctionStatus getFemaleReminder() {
        return femaleReminder;
    }

    /**
     * Here 0 means no count has been given. setStoredDataDays and getStoredDataDays both turn 0
     * into 3.
     */
    private int storedDataDays = 0;
    private int pushFirstPartLength = 0;
    /**
     * pushTotalLength starts at 4 and pushFirstPartLength at 0. Both keep whatever their setters
     * pass, and nothing relates one to the other.
     */
    private int pushTotalLength = 4;
    /**
     * Printed next to sportModeFeature in toString. It keeps the value given, with 0 as the only
     * default.
     */
    private int sportModeDays = 0;
    /**
     * Has a setter and a getter but is not printed by toString.
     */
    private int reservedValue = 0;

    /**
     * Overwrites the starting value of 4 with the given total, with no range check.
     */
    public void setPushTotalLength(int pushTotalLength) {
        this.pushTotalLength = pushTotalLength;
    }

    public void setPushFirstPartLength(int pushFirstPartLength) {
        this.pushFirstPartLength = pushFirstPartLength;
    }

    public EFunctionStatus getBloodPressureDynamicAdjust() {
        return bloodPressureDynamicAdjust;
    }

    /**
     * Status setters store the argument exactly as given, null included. A null replaces the
     * UNSUPPORT default, so the getter then returns null and toString prints "null".
     */
    public void setBloodPressureCheck(EFunctionStatus bloodPressureCheck) {
        this.bloodPressureCheck = bloodPressureCheck;
    }

    /**
     * Replaces 0 with 3 before storing, so a call with 0 stores 3 and a call with 7 stores 7.
     * Negative values pass through unchanged.
     */
    public void setStoredDataDays(int storedDataDays) {
        if (storedDataDays == 0) {
            storedDataDays = 3;
        }
        this.storedDataDays = storedDataDays;
    }

    public void setCountDown(EFunctionStatus countDown) {
        this.countDown = countDown;
    }

    public int getPushFirstPartLength() {
        return pushFirstPartLength;
    }

    public EFunctionStatus getCountDown() {
        return countDown;
    }

    /**
     * The only way to replace the SUPPORT default that heartRateFeature starts with.
     */
    public void setHeartRateFeature(EFunctionStatus heartRateFeature) {
        this.heartRateFeature = heartRateFeature;
    }

    public void setHeartRateWarning(EFunctionStatus heartRateWarning) {
        this.heartRateWarning = heartRateWarning;
    }

    public EFunctionStatus getHeartRateFeature() {
        return heartRateFeature;
    }

    public EFunctionStatus getHeartRateWarning() {
        return heartRateWarning;
    }

    public void setSedentaryReminder(EFunctionStatus sedentaryReminder) {
        this.sedentaryReminder = sedentaryReminder;
    }

    public void setDistanceCalorieAlgorithmV2(EFunctionStatus distanceCalorieAlgorithmV2) {
        this.distanceCalorieAlgorithmV2 = distanceCalorieAlgorithmV2;
    }

    public EFunctionStatus getSedentaryReminder() {
        return sedentaryReminder;
    }

    public EFunctionStatus getDistanceCalorieAlgorithmV2() {
        return distanceCalorieAlgorithmV2;
    }

    public EFunctionStatus getNightWristTurn() {
        return nightWristTurn;
    }

    public void setSpo2Check(EFunctionStatus spo2Check) {
        this.spo2Check = spo2Check;
    }

    public void setReservedFeature(EFunctionStatus reservedFeature) {
        this.reservedFeature = reservedFeature;
    }

    public void setSportModeFeature(EFunctionStatus sportModeFeature) {
        this.sportModeFeature = sportModeFeature;
    }


    /**
     * Lists every status except reservedFeature and every number except reservedValue, under
     * Chinese labels. The order is fixed and does not follow field order. The stored-days entry is
     * read through getStoredDataDays, so an unset count prints as 3.
     */
    @Override
    public String toString() {
        return "功能列表{" +
                "血压检测=" + bloodPressureCheck +
                ", 饮酒检测=" + drinkCheck +
                ", 久坐提醒=" + sedentaryReminder +
                ", 心率警告=" + heartRateWarning +
                ", 微信运动=" + wechatSport +
                ", 摇一摇拍照=" + shakePhoto +
                ", 疲劳度检测=" + fatigueCheck +
                ", 夜间转腕=" + nightWristTurn +
                ", 血氧检测=" + spo2Check +
                ", 女性提醒=" + femaleReminder +
                ", 第2版本的路程/卡路里算法=" + distanceCalorieAlgorithmV2 +
                ", 血压动态调整=" + bloodPressureDynamicAdjust +
                ", 倒计时=" + countDown +
                ", 手表存储的数据天数=" + getStoredDataDays() +
                ", 第二版的闹钟=" + secondVersionAlarm +
                ", 屏幕亮度调节=" + screenBrightnessAdjust +
                ", 信息推送第一部分的长度=" + pushFirstPartLength +
                ", 信息推送总共的长度=" + pushTotalLength +
                ", 心率功能=" + heartRateFeature +
                ", 运动模式功能=" + sportModeFeature +
                ", 运动模式功能【天数】=" + sportModeDays +
                ", HID功能=" + hidFeature +
                "，屏幕样式功能=" + screenStyleFeature +
                "，呼吸率功能=" + breathRateFeature +
                "，HRV功能=" + hrvFeature +
                '}';
    }

    public void setWechatSport(EFunctionStatus wechatSport) {
        this.wechatSport = wechatSport;
    }

    public EFunctionStatus getReservedFeature() {
        return reservedFeature;
    }

    public EFunctionStatus getSportModeFeature() {
        return sportModeFeature;
    }

    public int getSportModeDays() {
        return sportModeDays;
    }

    /**
     * Applies the same 0-to-3 rule as the setter and writes the 3 back into the field. This covers
     * an object whose setter never ran: a fresh instance returns 3 here, and afterwards the field
     * itself holds 3.
     */
    public int getStoredDataDays() {
        if (storedDataDays == 0) {
            storedDataDays = 3;
        }
        return storedDataDays;
    }

    public EFunctionStatus getWechatSport() {
        return wechatSport;
    }

    public EFunctionStatus getSecondVersionAlarm() {
        return secondVersionAlarm;
    }

    public int getPushTotalLength() {
        return pushTotalLength;
    }

    public void setReservedValue(int reservedValue) {
        this.reservedValue = reservedValue;
    }

    public void setSportModeDays(int sportModeDays) {
        this.sportModeDays = sportModeDays;
    }

    public EFunctionStatus getBloodPressureCheck() {
        return bloodPressureCheck;
    }

    public EFunctionStatus getShakePhoto() {
        return shakePhoto;
    }

    public void setDrinkCheck(EFunctionStatus drinkCheck) {
        this.drinkCheck = drinkCheck;
    }

    public void setFatigueCheck(EFunctionStatus fatigueCheck) {
        this.fatigueCheck = fatigueCheck;
    }

    public EFunctionStatus getDrinkCheck() {
        return drinkCheck;
    }

    public EFunctionStatus getFatigueCheck() {
        return fatigueCheck;
    }

    public void setHidFeature(EFunctionStatus hidFeature) {
        this.hidFeature = hidFeature;
    }

    public void setHrvFeature(EFunctionStatus hrvFeature) {
        this.hrvFeature = hrvFeature;
    }

    public EFunctionStatus getHidFeature() {
        return hidFeature;
    }

    public EFunctionStatus getHrvFeature() {
        return hrvFeature;
    }

    public void setNightWristTurn(EFunctionStatus nightWristTurn) {
        this.nightWristTurn = nightWristTurn;
    }

    public void setScreenBrightnessAdjust(EFunctionStatus screenBrightnessAdjust) {
        this.screenBrightnessAdjust = screenBrightnessAdjust;
    }

    public void setScreenStyleFeature(EFunctionStatus screenStyleFeature) {
        this.screenStyleFeature = screenStyleFeature;
    }

    public EFunctionStatus getScreenBrightnessAdjust() {
        return screenBrightnessAdjust;
    }

    public EFunctionStatus getScreenStyleFeature() {
        return screenStyleFeature;
    }

    public int getReservedValue() {
        return reservedValue;
    }

    public EFunctionStatus getSpo2Check() {
        return spo2Check;
    }

    public void setFemaleReminder(EFunctionStatus femaleReminder) {
        this.femaleReminder = femaleReminder;
    }

    public void setSecondVersionAlarm(EFunctionStatus secondVersionAlarm) {
        this.secondVersionAlarm = secondVersionAlarm;
    }

    public void setBloodPressureDynamicAdjust(EFunctionStatus bloodPressureDynamicAdjust) {
        this.bloodPressureDynamicAdjust = bloodPressureDynamicAdjust;
    }

    public void setBreathRateFeature(EFunctionStatus breathRateFeature) {
        this.breathRateFeature = breathRateFeature;
    }

    public EFunctionStatus getBreathRateFeature() {
        return breathRateFeature;
    }

    public void setShakePhoto(EFunctionStatus shakePhoto) {
        this.shakePhoto = shakePhoto;
    }
}
