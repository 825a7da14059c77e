/*
 * Holds a history record's header values: record count, start time, stop mode and crc, all ints
 * that are zero until set.
 */
package com.pelrerex.sdk.core.sleepdot.domain;

import com.pelrerex.sdk.domain.BaseBean;

public class Summary extends BaseBean {	
	private static final long serialVersionUID = 1L;
	private int recordCount;
	private int startTime;
	private int stopMode;
	/**
	 * crc has a setter only and is left out of toString, so within this class it is stored but
	 * never read.
	 */
	private int crc;

	public int getRecordCount() {
		return recordCount;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public void setCrc(int crc) {
		this.crc = crc;
	}

	public void setStopMode(int stopMode) {
		this.stopMode = stopMode;
	}

	@Override
	public String toString() {
		return "Summary{" +
				"recordCount=" + recordCount +
				", startTime=" + startTime +
				", stopMode=" + stopMode +
				'}';
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}


	public int getStartTime() {
		return startTime;
	}
}
