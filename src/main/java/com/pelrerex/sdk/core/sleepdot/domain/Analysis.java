/*
 * Holds the result of one sleep analysis as a mutable bean. It carries per-stage totals and
 * percentages, fall-asleep and wake-up timestamps, a score and efficiency, three per-sample
 * arrays, and eight short adjustment values. A producer fills it through setters in any order,
 * because no setter reads or checks another field. HistoryData carries one of these as its analy
 * part. Each value stays zero, and each array and the version stay null, until its setter runs, so
 * a half-filled object reads the same as real zeros.
 */
package com.pelrerex.sdk.core.sleepdot.domain;

import com.pelrerex.sdk.domain.BaseBean;

public class Analysis extends BaseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Stage totals, percentages and counts are independent ints; nothing here checks that the
	 * percentages add up or that the totals agree with duration.
	 */
	private int deepSleepAllTime;
	private int deepSleepPerc;
	private int duration;
	private int fallAlseepAllTime;
	/**
	 * Both timestamps are stored as plain ints exactly as given; no unit conversion is made, and
	 * nothing checks their order against wakeupTimeStamp.
	 */
	private int fallsleepTimeStamp;
	private int inSleepAllTime;
	private int inSleepPerc;
	private int lightSleepAllTime;
	private int lightSleepPerc;
	private int motionfreqLevel;

	/**
	 * reportFlag, sleepEfficient and wakeTimes have setters but no getters in this class, so they
	 * can be written here but not read back through it.
	 */
	private int reportFlag;
	private int sleepEfficient;
	private int sleepScore;
	private int wakeAllTime;
	private int wakeAndLeaveBedBeforeAllTime;
	private int wakeSleepPerc;
	private int wakeTimes;
	private int wakeupTimeStamp;
	/**
	 * Each array is kept by the reference passed to its setter, so later writes to the caller's
	 * array show through; none of the three has a getter here.
	 */
	private int[] motionIntensityArray;
	private float[] sleepCurveArray;
	private short[] sleepCurveStatusArray;
	/**
	 * Stays null until setAlgorithmVer runs, in which case toString prints ver=null.
	 */
	private String algorithmVer;

	/**
	 * Eight short adjustment values written through setters; only md_body_move_decrease_scale can
	 * be read back, and the rest surface only in toString.
	 */
	private short md_fall_asleep_time_decrease_scale;
	private short md_wake_cnt_decrease_scale;
	private short md_perc_effective_sleep_decrease_scale;
	private short md_body_move_decrease_scale;
	private short md_sleep_time_increase_scale;
	private short md_sleep_time_decrease_scale;
	private short md_sleep_efficiency_decrease_scale;
	private short md_start_time_decrease_scale;

	public void setAlgorithmVer(String algorithmVer) {
		this.algorithmVer = algorithmVer;
	}

	public void setMdFallAsleepTimeDecreaseScale(short md_fall_asleep_time_decrease_scale) {
		this.md_fall_asleep_time_decrease_scale = md_fall_asleep_time_decrease_scale;
	}

	public void setMdPercEffectiveSleepDecreaseScale(short md_perc_effective_sleep_decrease_scale) {
		this.md_perc_effective_sleep_decrease_scale = md_perc_effective_sleep_decrease_scale;
	}

	public void setMdSleepEfficiencyDecreaseScale(short md_sleep_efficiency_decrease_scale) {
		this.md_sleep_efficiency_decrease_scale = md_sleep_efficiency_decrease_scale;
	}

	public void setMdSleepTimeDecreaseScale(short md_sleep_time_decrease_scale) {
		this.md_sleep_time_decrease_scale = md_sleep_time_decrease_scale;
	}

	public short getMdBodyMoveDecreaseScale() {
		return md_body_move_decrease_scale;
	}
	public void setMdStartTimeDecreaseScale(short md_start_time_decrease_scale) {
		this.md_start_time_decrease_scale = md_start_time_decrease_scale;
	}
	public void setMdWakeCntDecreaseScale(short md_wake_cnt_decrease_scale) {
		this.md_wake_cnt_decrease_scale = md_wake_cnt_decrease_scale;
	}

	public void setLightSleepPerc(int lightSleepPerc) {
		this.lightSleepPerc = lightSleepPerc;
	}

	public void setMotionfreqLevel(int motionfreqLevel) {
		this.motionfreqLevel = motionfreqLevel;
	}

	public void setReportFlag(int reportFlag) {
		this.reportFlag = reportFlag;
	}

	public void setSleepEfficient(int sleepEfficient) {
		this.sleepEfficient = sleepEfficient;
	}

	public void setSleepScore(int sleepScore) {
		this.sleepScore = sleepScore;
	}

	public void setWakeAllTime(int wakeAllTime) {
		this.wakeAllTime = wakeAllTime;
	}

	public void setWakeAndLeaveBedBeforeAllTime(int wakeAndLeaveBedBeforeAllTime) {
		this.wakeAndLeaveBedBeforeAllTime = wakeAndLeaveBedBeforeAllTime;
	}

	public void setWakeSleepPerc(int wakeSleepPerc) {
		this.wakeSleepPerc = wakeSleepPerc;
	}

	public void setWakeTimes(int wakeTimes) {
		this.wakeTimes = wakeTimes;
	}

	public void setWakeupTimeStamp(int wakeupTimeStamp) {
		this.wakeupTimeStamp = wakeupTimeStamp;
	}

	/**
	 * Prints sleepScore under the label scale, inSleepPerc under mdRemSleepPerc, the other three
	 * percentages and all eight short values; durations, timestamps, counts and arrays are not
	 * included.
	 */
	@Override
	public String toString() {
		return "Analysis [ scale=" + sleepScore + ",ver=" + algorithmVer + ", mdDeepSleepPerc=" + deepSleepPerc
				+ ", mdRemSleepPerc=" + inSleepPerc + ", mdLightSleepPerc=" + lightSleepPerc
				+ ", mdWakeSleepPerc=" + wakeSleepPerc + ", md_body_move_decrease_scale=" + md_body_move_decrease_scale
				+ ", md_perc_effective_sleep_decrease_scale=" + md_perc_effective_sleep_decrease_scale
				+ ", md_wake_cnt_decrease_scale=" + md_wake_cnt_decrease_scale
				+ ", md_start_time_decrease_scale=" + md_start_time_decrease_scale
				+ ", md_fall_asleep_time_decrease_scale=" + md_fall_asleep_time_decrease_scale
				+ ", md_sleep_time_increase_scale=" + md_sleep_time_increase_scale
				+ ", md_sleep_time_decrease_scale=" + md_sleep_time_decrease_scale
				+ ", md_sleep_efficiency_decrease_scale=" + md_sleep_efficiency_decrease_scale + "]";
	}

	public void setMdBodyMoveDecreaseScale(short md_body_move_decrease_scale) {
		this.md_body_move_decrease_scale = md_body_move_decrease_scale;
	}

	public int getFallAlseepAllTime() {
		return fallAlseepAllTime;
	}

	/**
	 * duration has no getter and no toString entry, so within this class it is only stored.
	 */
	public void setDuration(int val){
		duration = val;
	}

	public void setFallAlseepAllTime(int fallAlseepAllTime) {
		this.fallAlseepAllTime = fallAlseepAllTime;
	}

	public int getLightSleepAllTime() {
		return lightSleepAllTime;
	}

	public void setMdSleepTimeIncreaseScale(short md_sleep_time_increase_scale) {
		this.md_sleep_time_increase_scale = md_sleep_time_increase_scale;
	}

	public int getWakeAllTime() {
		return wakeAllTime;
	}

	public void setLightSleepAllTime(int lightSleepAllTime) {
		this.lightSleepAllTime = lightSleepAllTime;
	}

	public int getWakeupTimeStamp() {
		return wakeupTimeStamp;
	}

	public int getDeepSleepAllTime() {
		return deepSleepAllTime;
	}

	public void setDeepSleepPerc(int deepSleepPerc) {
		this.deepSleepPerc = deepSleepPerc;
	}

	public int getFallsleepTimeStamp() {
		return fallsleepTimeStamp;
	}

	public int getInSleepAllTime() {
		return inSleepAllTime;
	}

	public void setFallsleepTimeStamp(int fallsleepTimeStamp) {
		this.fallsleepTimeStamp = fallsleepTimeStamp;
	}

	public void setInSleepAllTime(int inSleepAllTime) {
		this.inSleepAllTime = inSleepAllTime;
	}

	public void setInSleepPerc(int inSleepPerc) {
		this.inSleepPerc = inSleepPerc;
	}

	public int getWakeAndLeaveBedBeforeAllTime() {
		return wakeAndLeaveBedBeforeAllTime;
	}

	public void setDeepSleepAllTime(int deepSleepAllTime) {
		this.deepSleepAllTime = deepSleepAllTime;
	}

	public void setMotionIntensityArray(int[] motionIntensityArray) {
		this.motionIntensityArray = motionIntensityArray;
	}

	public void setSleepCurveArray(float[] sleepCurveArray) {
		this.sleepCurveArray = sleepCurveArray;
	}

	public void setSleepCurveStatusArray(short[] sleepCurveStatusArray) {
		this.sleepCurveStatusArray = sleepCurveStatusArray;
	}
	
}
