/*
 * Carries the per-record arrays of a history record: statusFlag, feature1, feature2, eTemp and
 * eHumidity. Arrays are stored and returned by reference, so callers share them with this object.
 * eTemp and eHumidity have setters only, and toString prints only statusFlag.
 */
package com.pelrerex.sdk.core.sleepdot.domain;

import com.pelrerex.sdk.domain.BaseBean;

import java.util.Arrays;

public class Detail extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private int[] statusFlag;
	private int[] feature1;
	private int[] feature2;
	
	
	private int[] eTemp;
	private int[] eHumidity;

	public int[] getFeature1() {
		return feature1;
	}

	public int[] getFeature2() {
		return feature2;
	}

	public int[] getStatusFlag() {
		return statusFlag;
	}

	public void setEHumidity(int[] eHumidity) {
		this.eHumidity = eHumidity;
	}

	public void setETemp(int[] eTemp) {
		this.eTemp = eTemp;
	}

	@Override
	public String toString() {
		return "Detail [ statusFlag=" + Arrays.toString(statusFlag)
				+ "]";
	}

	public void setFeature1(int[] feature1) {
		this.feature1 = feature1;
	}

	public void setFeature2(int[] feature2) {
		this.feature2 = feature2;
	}

	public void setStatusFlag(int[] statusFlag) {
		this.statusFlag = statusFlag;
	}
	
}
