package com.melrenia.zhbraceletsdk.model;

/** A heart rate that the bracelet measured, at its clock time "HH:mm". */
public class HeartRateRecord {
	private final String time;
	private final int heartRate;

	public HeartRateRecord(String time, int heartRate) {
		this.time = time;
		this.heartRate = heartRate;
	}

	public String getTime() {
		return time;
	}

	public int getHeartRate() {
		return heartRate;
	}
}
