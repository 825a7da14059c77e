package com.melrenia.zhbraceletsdk.model;

/**
 * The bracelet's status: battery and steps, and the readings that its features include (heart rate; blood
 * pressure; blood oxygen), 0 where it has not that feature.
 */
public class DeviceInfo {
	private final int battery;
	private final int steps;
	private final int heartRate;
	private final int systolic;
	private final int diastolic;
	private final int bloodOxygen;

	public DeviceInfo(int battery, int steps, int heartRate, int systolic, int diastolic, int bloodOxygen) {
		this.battery = battery;
		this.steps = steps;
		this.heartRate = heartRate;
		this.systolic = systolic;
		this.diastolic = diastolic;
		this.bloodOxygen = bloodOxygen;
	}

	public int getBattery() {
		return battery;
	}

	public int getSteps() {
		return steps;
	}

	public int getHeartRate() {
		return heartRate;
	}

	public int getSystolic() {
		return systolic;
	}

	public int getDiastolic() {
		return diastolic;
	}

	public int getBloodOxygen() {
		return bloodOxygen;
	}
}
