/*
 * Write-only bean holding float breath-rate and heart-rate series plus an int rawData array; each
 * setter stores the caller's array reference as given.
 */
package com.pelrerex.sdk.core.heartbreath.domain;

import com.pelrerex.sdk.domain.BaseBean;

public class OriginalData extends BaseBean {
	private static final long serialVersionUID = 1L;

	private float[] breathRate;

	private float[] heartRate;

	private int[] rawData;

	public void setBreathRate(float[] breathRate) {
		this.breathRate = breathRate;
	}

	public void setHeartRate(float[] heartRate) {
		this.heartRate = heartRate;
	}

	public void setRawData(int[] rawData) {
		this.rawData = rawData;
	}

}
