/*
 * Bean of six int arrays that hold per-sample series for one record. Getters and setters pass the
 * array references straight through without copying, so the caller and the bean share each array.
 */
package com.pelrerex.sdk.core.heartbreath.domain;

import com.pelrerex.sdk.domain.BaseBean;

import java.util.Arrays;

public class Detail extends BaseBean {

	private static final long serialVersionUID = 1L;
	/********呼吸率 **********/
	private int[] breathRate;
	/********心率***********/
	private int[] heartRate;
	/********状态 **********/
	private int[] status;
	/******** 状态值**********/
	private int[] statusValue;
	private int[] eHumidity;
	private int[] eTemp;

	public int[] getBreathRate() {
		return breathRate;
	}

	public void setBreathRate(int[] br) {
		breathRate = br;
	}

	public int[] getHeartRate() {
		return heartRate;
	}

	public int[] getStatus() {
		return status;
	}

	public int[] getStatusValue() {
		return statusValue;
	}

	public void setETemp(int[] eTemp) {
		this.eTemp = eTemp;
	}

	@Override
	public String toString() {
		// Arrays.toString prints a null array as "null", so this works whether or not
		// ensureArraysNonNull has run.
		return "Detail [ heartRate=" + Arrays.toString(heartRate) + "breathRate=" + Arrays.toString(breathRate)
				+ "eTemp=" + Arrays.toString(eTemp) + ",eHumidity=" + Arrays.toString(eHumidity) + "]";
	}

	/**
	 * Replaces each null array with a zero-length one and leaves non-null arrays alone, so
	 * afterwards every field can have its length read; nothing here checks that the arrays have
	 * equal lengths.
	 */
	public void ensureArraysNonNull() {
		if (breathRate == null) {
			breathRate = new int[0];
		}
		if (heartRate == null) {
			heartRate = new int[0];
		}
		if (status == null) {
			status = new int[0];
		}
		if (statusValue == null) {
			statusValue = new int[0];
		}
		if (eHumidity == null) {
			eHumidity = new int[0];
		}
		if (eTemp == null) {
			eTemp = new int[0];
		}
	}

	public void setHeartRate(int[] heartRate) {
		this.heartRate = heartRate;
	}
	public void setStatus(int[] status) {
		this.status = status;
	}

	public void setStatusValue(int[] statusValue) {
		this.statusValue = statusValue;
	}

	public void setEHumidity(int[] eHumidity) {
		this.eHumidity = eHumidity;
	}
}
