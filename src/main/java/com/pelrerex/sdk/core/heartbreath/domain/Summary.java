/*
 * Bean for a record summary holding recordCount, startTime and stopMode as ints, filled by
 * setters; stopMode has no getter and shows only through toString.
 */
package com.pelrerex.sdk.core.heartbreath.domain;

import com.pelrerex.sdk.domain.BaseBean;

public class Summary extends BaseBean {
	private static final long serialVersionUID = 1L;
	/*******数据条数 **********/
	private int recordCount;

	/*******数据起始时间 **********/
	private int startTime;

	/*******结束原因**********/
	private int stopMode;

	public int getRecordCount() {
		return recordCount;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStopMode(int stopMode) {
		this.stopMode = stopMode;
	}

	@Override
	public String toString() {
		// The empty literal adds no text, so the output begins "Summary{, recordCount=" and then
		// lists the three values in order.
		return "Summary{" + "" + ", recordCount=" + recordCount + ", startTime=" + startTime + ", stopMode=" + stopMode
				+ '}';
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
}
