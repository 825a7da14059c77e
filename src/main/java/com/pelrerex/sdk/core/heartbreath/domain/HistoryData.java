/*
 * Bean that groups the Analysis, Detail and Summary parts of one history record, filled through
 * setters; only analy and summary have getters.
 */
package com.pelrerex.sdk.core.heartbreath.domain;

import com.pelrerex.sdk.domain.BaseBean;

public class HistoryData extends BaseBean {
	private static final long serialVersionUID = 1L;

	private Analysis analy;

	private Detail detail;

	private Summary summary;

	public Analysis getAnaly() {
		return analy;
	}

	public Summary getSummary() {
		return summary;
	}

	@Override
	public String toString() {
		// Each part prints through its own toString, and a part that was never set prints as
		// "null".
		return "DataBean{" + "analy=" + analy + ", detail=" + detail + ", summ=" + summary + '}';
	}

	public void setAnaly(Analysis analy) {
		this.analy = analy;
	}

	public void setDetail(Detail detail) {
		this.detail = detail;
	}

	public void setSummary(Summary summary) {
		this.summary = summary;
	}
}
