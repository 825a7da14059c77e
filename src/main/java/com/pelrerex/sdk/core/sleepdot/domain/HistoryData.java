/*
 * Groups one history record's Analysis, Detail and Summary with a dataStatus code. Each part is
 * set independently and may be null, which toString prints as null.
 */
package com.pelrerex.sdk.core.sleepdot.domain;

import com.pelrerex.sdk.domain.BaseBean;

public class HistoryData extends BaseBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 1, so a record whose status is never set does not read as 0.
	 */
	private int dataStatus = 1;
	private Analysis analy;
	private Detail detail;
	private Summary summ;

	public void setDataStatus(int dataStatus) {
		this.dataStatus = dataStatus;
	}

	public int getDataStatus() {
		return dataStatus;
	}


	public Detail getDetail() {
		return detail;
	}


	public Summary getSumm() {
		return summ;
	}

	/**
	 * Labels itself DataBean and leaves dataStatus out.
	 */
	@Override
	public String toString() {
		return "DataBean{" +
				"analy=" + analy +
				", detail=" + detail +
				", summ=" + summ +
				'}';
	}

	public Analysis getAnaly() {
		return analy;
	}

	public void setAnaly(Analysis analy) {
		this.analy = analy;
	}

	public void setDetail(Detail detail) {
		this.detail = detail;
	}

	public void setSumm(Summary summ) {
		this.summ = summ;
	}

}
