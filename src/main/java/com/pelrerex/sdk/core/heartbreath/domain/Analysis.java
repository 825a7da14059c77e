/*
 * Holds one night's analysis as a serializable bean: a version string, 49 int values, a float
 * curve and five int arrays, each filled through its own setter. Only the fall-asleep time, the
 * total sleep time and the sleep flags have getters here. No setter checks its input, so ranges,
 * totals and array lengths are whatever the producer supplies, and arrays are kept by reference,
 * not copied.
 */
package com.pelrerex.sdk.core.heartbreath.domain;

import com.pelrerex.sdk.domain.BaseBean;

/**
 * The analysis of one night on a heart-breath device: times are in minutes, clock times in epoch seconds,
 * and each per-record array has one entry a record.
 */
public class Analysis extends BaseBean {
	/**
	 * Fixed so that a serialized Analysis still reads back after fields change; without it Java
	 * derives the id from the class shape and rejects streams written before a change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until set; any string, null or empty included, is accepted.
	 */
	private String algorithmVersion;
	/**
	 * breathStopCount, heartStopCount and leaveBedCount each have an AllTime partner for the same
	 * events. Each pair is set by two calls and nothing keeps the count and the total consistent,
	 * so a count of 0 with a total of 5 is stored as given.
	 */
	private int breathStopCount;
	private int breathStopAllTime;
	private int fallAsleepTime;
	private int averageBreathRate;
	private int averageHeartRate;
	private int bodyMoveCount;
	private int heartRateLowAllTime;
	private int breathRateLowAllTime;
	/**
	 * The stage totals (deep, light, rem, wake) and sleepAllTime are set independently; nothing
	 * checks that the stages add up to sleepAllTime.
	 */
	private int deepSleepAllTime;
	private int sleepAllTime;
	private int heartStopCount;
	private int heartStopAllTime;
	private int lightSleepAllTime;
	/**
	 * Max, min and average rates have separate setters with no cross-check, so a min above the max
	 * or an average outside them is stored unchanged.
	 */
	private int breathRateMax;
	private int heartRateMax;
	/**
	 * Whole-number percents taken as given, with no check that each lies in 0 to 100 or that the
	 * four sum to 100.
	 */
	private int deepSleepPercent;
	private int lightSleepPercent;
	private int remSleepPercent;
	private int wakeSleepPercent;
	private int wakeUpTime;
	private int breathRateMin;
	private int heartRateMin;
	private int leaveBedCount;
	private int leaveBedAllTime;
	private int remSleepAllTime;
	private int sleepScore;
	private int heartRateHighAllTime;
	private int breathRateHighAllTime;
	private int turnOverCount;
	private int wakeAllTime;
	private int wakeTimes;
	/**
	 * Each DecreaseScale field is a plain int stored as given, with no range or sign check.
	 */
	private int bodyMoveDecreaseScale;
	private int leaveBedDecreaseScale;
	private int wakeCountDecreaseScale;
	private int startTimeDecreaseScale;
	private int fallAsleepTimeDecreaseScale;
	private int deepPercentDecreaseScale;
	private int sleepTimeLongDecreaseScale;
	private int sleepTimeShortDecreaseScale;
	private int breathStopDecreaseScale;
	private int heartStopDecreaseScale;
	private int heartHighDecreaseScale;
	private int heartLowDecreaseScale;
	private int breathHighDecreaseScale;
	private int breathLowDecreaseScale;
	private int effectiveSleepPercentDecreaseScale;
	private int reportFlag;
	/**
	 * sleepTime and wakeTime have independent setters; nothing checks that one comes before the
	 * other.
	 */
	private int sleepTime;
	private int wakeTime;
	/**
	 * The arrays start null and hold the caller's own array objects; their lengths are not checked
	 * against each other.
	 */
	private float[] sleepCurve;
	private int[] sleepFlags;
	private int[] lbrArray;
	private int[] lbedArray;
	private int[] bedOutArray;
	private int[] brOutArray;

	public void setAlgorithmVersion(String algorithmVersion) {
		this.algorithmVersion = algorithmVersion;
	}

	public void setBreathStopCount(int breathStopCount) {
		this.breathStopCount = breathStopCount;
	}

	public void setBreathStopAllTime(int breathStopAllTime) {
		this.breathStopAllTime = breathStopAllTime;
	}

	public void setFallAsleepTime(int fallAsleepTime) {
		this.fallAsleepTime = fallAsleepTime;
	}

	/**
	 * Returns 0 until setFallAsleepTime is called, since int fields start at zero, so an unset
	 * value and a real 0 look the same.
	 */
	public int getFallAsleepTime() {
		return fallAsleepTime;
	}

	public void setAverageBreathRate(int averageBreathRate) {
		this.averageBreathRate = averageBreathRate;
	}

	public void setAverageHeartRate(int averageHeartRate) {
		this.averageHeartRate = averageHeartRate;
	}

	public void setBodyMoveCount(int bodyMoveCount) {
		this.bodyMoveCount = bodyMoveCount;
	}

	public void setHeartRateLowAllTime(int heartRateLowAllTime) {
		this.heartRateLowAllTime = heartRateLowAllTime;
	}

	public void setBreathRateLowAllTime(int breathRateLowAllTime) {
		this.breathRateLowAllTime = breathRateLowAllTime;
	}

	public void setDeepSleepAllTime(int deepSleepAllTime) {
		this.deepSleepAllTime = deepSleepAllTime;
	}

	public void setSleepAllTime(int sleepAllTime) {
		this.sleepAllTime = sleepAllTime;
	}

	/**
	 * As with getFallAsleepTime, 0 means either unset or a zero total.
	 */
	public int getSleepAllTime() {
		return sleepAllTime;
	}

	public void setHeartStopCount(int heartStopCount) {
		this.heartStopCount = heartStopCount;
	}

	public void setHeartStopAllTime(int heartStopAllTime) {
		this.heartStopAllTime = heartStopAllTime;
	}

	public void setLightSleepAllTime(int lightSleepAllTime) {
		this.lightSleepAllTime = lightSleepAllTime;
	}

	public void setBreathRateMax(int breathRateMax) {
		this.breathRateMax = breathRateMax;
	}

	public void setHeartRateMax(int heartRateMax) {
		this.heartRateMax = heartRateMax;
	}

	public void setDeepSleepPercent(int deepSleepPercent) {
		this.deepSleepPercent = deepSleepPercent;
	}

	public void setLightSleepPercent(int lightSleepPercent) {
		this.lightSleepPercent = lightSleepPercent;
	}

	public void setRemSleepPercent(int remSleepPercent) {
		this.remSleepPercent = remSleepPercent;
	}

	public void setWakeSleepPercent(int wakeSleepPercent) {
		this.wakeSleepPercent = wakeSleepPercent;
	}

	public void setWakeUpTime(int wakeUpTime) {
		this.wakeUpTime = wakeUpTime;
	}

	public void setBreathRateMin(int breathRateMin) {
		this.breathRateMin = breathRateMin;
	}

	public void setHeartRateMin(int heartRateMin) {
		this.heartRateMin = heartRateMin;
	}

	public void setLeaveBedCount(int leaveBedCount) {
		this.leaveBedCount = leaveBedCount;
	}

	public void setLeaveBedAllTime(int leaveBedAllTime) {
		this.leaveBedAllTime = leaveBedAllTime;
	}

	public void setRemSleepAllTime(int remSleepAllTime) {
		this.remSleepAllTime = remSleepAllTime;
	}

	public void setSleepScore(int sleepScore) {
		this.sleepScore = sleepScore;
	}

	public void setHeartRateHighAllTime(int heartRateHighAllTime) {
		this.heartRateHighAllTime = heartRateHighAllTime;
	}

	public void setBreathRateHighAllTime(int breathRateHighAllTime) {
		this.breathRateHighAllTime = breathRateHighAllTime;
	}

	public void setTurnOverCount(int turnOverCount) {
		this.turnOverCount = turnOverCount;
	}

	public void setWakeAllTime(int wakeAllTime) {
		this.wakeAllTime = wakeAllTime;
	}

	public void setWakeTimes(int wakeTimes) {
		this.wakeTimes = wakeTimes;
	}

	public void setBodyMoveDecreaseScale(int bodyMoveDecreaseScale) {
		this.bodyMoveDecreaseScale = bodyMoveDecreaseScale;
	}

	public void setLeaveBedDecreaseScale(int leaveBedDecreaseScale) {
		this.leaveBedDecreaseScale = leaveBedDecreaseScale;
	}

	public void setWakeCountDecreaseScale(int wakeCountDecreaseScale) {
		this.wakeCountDecreaseScale = wakeCountDecreaseScale;
	}

	public void setStartTimeDecreaseScale(int startTimeDecreaseScale) {
		this.startTimeDecreaseScale = startTimeDecreaseScale;
	}

	public void setFallAsleepTimeDecreaseScale(int fallAsleepTimeDecreaseScale) {
		this.fallAsleepTimeDecreaseScale = fallAsleepTimeDecreaseScale;
	}

	public void setDeepPercentDecreaseScale(int deepPercentDecreaseScale) {
		this.deepPercentDecreaseScale = deepPercentDecreaseScale;
	}

	public void setSleepTimeLongDecreaseScale(int sleepTimeLongDecreaseScale) {
		this.sleepTimeLongDecreaseScale = sleepTimeLongDecreaseScale;
	}

	public void setSleepTimeShortDecreaseScale(int sleepTimeShortDecreaseScale) {
		this.sleepTimeShortDecreaseScale = sleepTimeShortDecreaseScale;
	}

	public void setBreathStopDecreaseScale(int breathStopDecreaseScale) {
		this.breathStopDecreaseScale = breathStopDecreaseScale;
	}

	public void setHeartStopDecreaseScale(int heartStopDecreaseScale) {
		this.heartStopDecreaseScale = heartStopDecreaseScale;
	}

	public void setHeartHighDecreaseScale(int heartHighDecreaseScale) {
		this.heartHighDecreaseScale = heartHighDecreaseScale;
	}

	public void setHeartLowDecreaseScale(int heartLowDecreaseScale) {
		this.heartLowDecreaseScale = heartLowDecreaseScale;
	}

	public void setBreathHighDecreaseScale(int breathHighDecreaseScale) {
		this.breathHighDecreaseScale = breathHighDecreaseScale;
	}

	public void setBreathLowDecreaseScale(int breathLowDecreaseScale) {
		this.breathLowDecreaseScale = breathLowDecreaseScale;
	}

	public void setEffectiveSleepPercentDecreaseScale(int effectiveSleepPercentDecreaseScale) {
		this.effectiveSleepPercentDecreaseScale = effectiveSleepPercentDecreaseScale;
	}

	public void setReportFlag(int reportFlag) {
		this.reportFlag = reportFlag;
	}

	public void setSleepTime(int sleepTime) {
		this.sleepTime = sleepTime;
	}

	public void setWakeTime(int wakeTime) {
		this.wakeTime = wakeTime;
	}

	/**
	 * Keeps the caller's array, not a copy, so later writes into it show up here; passing null
	 * clears the curve.
	 */
	public void setSleepCurve(float[] sleepCurve) {
		this.sleepCurve = sleepCurve;
	}

	public void setSleepFlags(int[] sleepFlags) {
		this.sleepFlags = sleepFlags;
	}

	/**
	 * Returns the stored array itself, or null if it was never set, so callers must check for null
	 * before reading its length, and writes into it change the bean.
	 */
	public int[] getSleepFlags() {
		return sleepFlags;
	}

	public void setLbrArray(int[] lbrArray) {
		this.lbrArray = lbrArray;
	}

	public void setLbedArray(int[] lbedArray) {
		this.lbedArray = lbedArray;
	}

	public void setBedOutArray(int[] bedOutArray) {
		this.bedOutArray = bedOutArray;
	}

	/**
	 * Like the other array setters, stores the reference as given with no length check.
	 */
	public void setBrOutArray(int[] brOutArray) {
		this.brOutArray = brOutArray;
	}
}
