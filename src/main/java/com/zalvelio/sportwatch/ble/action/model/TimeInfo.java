package com.zalvelio.sportwatch.ble.action.model;

/**
 * The watch's clock as TimeAction reads it: "yyMMddHHmmss" and its time zone, or not valid when the watch's time
 * is not set.
 */
public class TimeInfo {
	private boolean valid;
	private short timezone;
	private String time;

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public short getTimezone() {
		return timezone;
	}

	public void setTimezone(short timezone) {
		this.timezone = timezone;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
