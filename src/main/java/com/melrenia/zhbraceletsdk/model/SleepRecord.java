package com.melrenia.zhbraceletsdk.model;

/** A sleep state that the bracelet recorded from its clock time "HH:mm". */
public class SleepRecord {
	private final String time;
	private final int state;

	public SleepRecord(String time, int state) {
		this.time = time;
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public int getState() {
		return state;
	}
}
