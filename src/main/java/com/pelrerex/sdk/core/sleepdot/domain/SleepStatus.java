package com.pelrerex.sdk.core.sleepdot.domain;

import com.pelrerex.sdk.domain.BaseBean;

/**
 * The sleeper's state that the device reports while it watches, with the value that goes with it.
 */
public class SleepStatus extends BaseBean {
	private static final long serialVersionUID = 1L;
	private int status;
	private int value;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
