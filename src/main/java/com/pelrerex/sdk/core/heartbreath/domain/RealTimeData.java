/*
 * Bean for one real-time reading: heart and breath rate as shorts, status as a byte, and
 * statusValue, sleepFlag and wakeFlag as ints, each set through its own setter.
 */
package com.pelrerex.sdk.core.heartbreath.domain;

import com.pelrerex.sdk.domain.BaseBean;

public class RealTimeData extends BaseBean {
	private static final long serialVersionUID = 1L;
	private short heartRate;
	private short breathRate;
	/**
	 * Signed byte, so it holds -128 to 127.
	 */
	private byte status;
	private int statusValue;
	private int sleepFlag;
	private int wakeFlag;

	public void setBreathRate(short breathRate) {
		this.breathRate = breathRate;
	}

	public void setStatusValue(int statusValue) {
		this.statusValue = statusValue;
	}

	public void setWakeFlag(int wakeFlag) {
		this.wakeFlag = wakeFlag;
	}

	@Override
	public String toString() {
		// Byte and short fields print as signed decimals, so a status cast from 200 is stored as
		// (byte) 200 and prints as -56.
		return "RealTimeBean [" + "heartRate=" + heartRate + ", breathRate=" + breathRate + ", status=" + status
				+ ", statusValue=" + statusValue + ", sleepFlag=" + sleepFlag + ", wakeFlag=" + wakeFlag + "]";
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public void setHeartRate(short heartRate) {
		this.heartRate = heartRate;
	}

	public int getSleepFlag() {
		return sleepFlag;
	}

	public int getWakeFlag() {
		return wakeFlag;
	}

	public void setSleepFlag(int sleepFlag) {
		this.sleepFlag = sleepFlag;
	}
}
