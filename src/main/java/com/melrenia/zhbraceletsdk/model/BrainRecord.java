package com.melrenia.zhbraceletsdk.model;

/** One record of a sample batch: its type and its clock time "HH:mm". */
public class BrainRecord {
	private final String type;
	private final String time;

	public BrainRecord(String type, String time) {
		this.type = type;
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public String getTime() {
		return time;
	}
}
